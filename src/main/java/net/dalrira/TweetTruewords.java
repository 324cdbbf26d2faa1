/*
 * Holds a question and the two parties tied to it, and turns them into one delimited string and
 * back. getLongParam joins the five fields with PARAM_SPLIT_TAG in a fixed order, and
 * parseLongParam splits such a string and writes the pieces back by position, so both must keep
 * that order.
 */
package net.dalrira;

import com.elvavan.cnmeach.common.util.StringUtil;

import java.io.Serializable;

public class TweetTruewords implements Serializable{
	private static final long serialVersionUID = 2517675092022198875L;
	/**
	 * Serves both as the joiner and as the regex passed to split; it has no special regex meaning,
	 * so it splits literally. A field value that contains it would shift every later field when
	 * the string is parsed.
	 */
	private static String PARAM_SPLIT_TAG = "\u3049";
	
    private String q;    //question，真言问题
    private String attacker;    //问点友jid
    private String attackernick;    //问点友Name
    private String defenser;    //爱情点亮者JID
    private String defensernick;    //爱情点亮者Name
    
    
    
    /**
     * Starts every field as an empty string rather than null, so a joined string never holds the
     * text null for an unset field.
     */
    public TweetTruewords(){
    	super();
    	q = "";
    	attacker = "";
    	attackernick = "";
    	defenser = "";
    	defensernick = "";
    }

   
	public String getAttacker() {
		return attacker;
	}

	public String getAttackernick() {
		return attackernick;
	}

	public String getDefenser() {
		return defenser;
	}

	public String getDefensernick() {
		return defensernick;
	}
	
	//把各字段用分隔符连接成长参数：
	//真言问题、发问人jid、发问人nick、点亮人jid、点亮人nick
	public String getLongParam() {
		if (!isParamAvalidate()) {
			return null;
		}
		
		// For example q Q and attacker a1, with the nick and defenser fields empty, joins as Q,
		// tag, a1, tag, tag, tag: always five fields and four tags.
		return q + PARAM_SPLIT_TAG + attacker + PARAM_SPLIT_TAG + attackernick + PARAM_SPLIT_TAG + defenser + PARAM_SPLIT_TAG + defensernick;
	}

	public String getQ() {
		return q;
	}

	//更新
	public boolean parseLongParam(String param) {
		if(!StringUtil.isNull(param)){
			// A split limit of -1 keeps trailing empty pieces, so trailing empty fields come back
			// as empty pieces, and those fields are cleared too.
			String[] hiden = param.split(PARAM_SPLIT_TAG, -1);
			// Cases fall through, so n pieces fill the fields from index n-1 down to q, and fields
			// past n keep their old values. For example, two pieces Q and a1 set only attacker to
			// a1 and q to Q. A sixth piece is ignored, and seven or more pieces match no case, so
			// every field stays unchanged.
			switch (hiden.length) {
				case 6:
					
				case 5:
					defensernick = hiden[4];
				case 4:
					defenser = hiden[3];
				case 3:
					attackernick = hiden[2];
				case 2:
					attacker = hiden[1];
				case 1:
					q = hiden[0];
					break;
			}
		}
		
		return isParamAvalidate();
	}

	public void setAttacker(String attacker) {
		this.attacker = attacker;
	}

	public void setAttackernick(String attackernick) {
		this.attackernick = attackernick;
	}

	public void setDefenser(String defenser) {
		this.defenser = defenser;
	}

	public void setDefensernick(String defensernick) {
		this.defensernick = defensernick;
	}

	public void setQ(String q) {
		this.q = q;
	}

	@Override
	public String toString() {
		return "TweetTruewords [q=" + q + ", attacker=" + attacker
				+ ", attackernick=" + attackernick + ", defenser=" + defenser
				+ ", defensernick=" + defensernick + "]";
	}

	/**
	 * Stores each argument as given, null included, and a null field is joined as the text null.
	 */
	public TweetTruewords(String q, String attacker, String attackernick,
			String defenser, String defensernick) {
		super();
		this.q = q;
		this.attacker = attacker;
		this.attackernick = attackernick;
		this.defenser = defenser;
		this.defensernick = defensernick;
	}


	public boolean isParamAvalidate() {
		boolean result = true;
		return result;
	}
    
	
}
