/*
 * Describes one button by a display name and a url, and turns that url into an integer jump code.
 * gotoInner reads the text after "://" and tests it against a fixed chain of prefixes. It returns
 * -1 when a matched prefix lacks the parameters it needs, and 100 when nothing matches.
 * getImgResource passes that code through a switch to pick a picture number, so both methods
 * depend on setUrl having been called first. The chain is tested top to bottom, so a short prefix
 * placed after a longer one only receives urls that the longer one did not take.
 */
package net.dalrira;

import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.module.personalinfo.User;

import java.io.Serializable;

public class ButtonInfo implements Serializable {

	private String name;
	private String url;
	private final String TAG = "ButtonInfo";
	public boolean click;

	/**
	 * Fixed serialization id, so stored instances stay readable as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -5667470475933945627L;
	
	public int getImgResource(){
		switch (gotoInner()) {
		case 114:
			return 2131233803;
		case 120:
			return 2131233806;
		case 122:
			return 2131233804;
		case 144:
			return 2131233807;
		case 201:
			// Code 201, from urls starting with "at", gets 0 rather than a picture number.
			return 0;
		case 202:
			return 2131233808;
		default:
			return 2131233805;
		}
		
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
	
	/**
	 * 系统消息,gotonew格式的跳转类型
	 * 根据url中"://"之后的前缀返回跳转类型，参数不合法时返回-1，
	 * 无法识别的前缀返回100（打开网页）
	 */
	public int gotoInner() {
		// Everything after the first "://" is the prefix text. Without "://", indexOf gives -1, so
		// reading starts at index 2. A null url throws NullPointerException here.
		String str = url.substring(url.indexOf("://")+3);
		if (str.startsWith("alert")){
			if (this.url.indexOf("=") >= 0){
				String[] results = url.substring(url.indexOf("?")+1).split("&");
				if (results.length > 0){
					for (int i = 0; i < results.length; i++){
						String[] resource = results[i].split("=");
						if (resource.length == 2){
							if (resource[0].equals("msg")){
								String content = resource[1];
							}
						}
					}
				}
				// An alert url returns 145 when it contains '=' anywhere, otherwise -1.
				return 145;
			}
			return -1;
			
		} else if (str.startsWith("task")) {
			return 147;
		} else if (str.startsWith("search")) {
			return 203;
		} else if (str.startsWith("dating")) {
			return 203;
		} else if (str.startsWith("plazasuper")) {
			return 203;
		} else if (str.startsWith("plazanormal")) {
			return 203;
		} else if (str.startsWith("master")) {
			return 203;
		} else if (str.startsWith("looklook")) {
			return 204;
		} else if (str.startsWith("custgift")) {
			return 299;
		} 
		
		
		else if (str.startsWith("plazagroup")) {
			// The style is everything after the first '=', so only a url ending in "=1" gives 129;
			// "plazagroup?style=1&x=2" gives -1.
			String styleNum = url.substring(url
					.indexOf("=") + 1);
			if ( (styleNum != null && styleNum.equals("1"))) {
				return 129;
			}
			else{
				return -1;
			}
		
		}
		else if (str.startsWith("plazagroup")) {
			String styleNum = url.substring(url
					.indexOf("=") + 1);
			if ( (styleNum != null && styleNum.equals("1"))) {
				return 129;
			}
			else{
				return -1;
			}
		
		}

		else if (str.startsWith("vcard")) {
			return 101;
		} else if (str.startsWith("goods")) {
			return 103;
		} else if (str.startsWith("pointstore")) {
			return 104;
		} else if (str.startsWith("ranking")) {
			int typeStartIndex = this.url.indexOf("type") + "type".length() + 1;
			if (this.url.substring(typeStartIndex) == null) {
				return -1;
			}

			String type = this.url.substring(typeStartIndex);

			// The contains checks look at the whole url, not just type, so any ranking url with
			// "hot", "rich" or "new" anywhere gets 105 before the glatotal and poptotal cases are
			// tried.
			if (type.equals("popular") || type.equals("rich")
					|| type.equals("rookie") || type.equals("glamour")
					|| this.url.contains("hot") || this.url.contains("rich")
					|| this.url.contains("new")) {
				return 105;
			} else if (this.url.contains("glamour")) {
				return -1;
			}
			else if(type.equals("glatotal")){
				return 130;
			}
			else if(type.equals("poptotal")){
				return 140;
			}
			
			return -1;

		}else if (str.startsWith("rank")) {
			// ranking urls are caught by the branch above, so only other rank prefixes reach this
			// 105.
			return 105;
		} else if (str.startsWith("money")) {
			return str.contains("page=goldlist") ? 318
					: 106;
		} else if (str.startsWith("shareto")) {
			return this.url.indexOf("=") >= 0 ? 144
					: -1;
		} else if (str.startsWith("openshare")) {
			return 146;
		} else if (str.startsWith("share") && !str.startsWith("shareplaza")) {
			return 107;
		} else if (str.startsWith("voice")) {
			return 108;
		} else if (str.startsWith("avatar")) {
			return 109;
		} else if (str.startsWith("speeddate")) {
			return 110;
		} else if (str.startsWith("speeddating")) {
			return 111;
		} else if (str.startsWith("squaremessage")) {
			return 112;
		} else if (str.startsWith("spread")) {
			return 113;
		} else if (str.startsWith("praise")) {
			return 114;
		} else if (str.startsWith("alert")) {
			if (this.url.contains("msg")) {
				return 115;
			} else {
				return -1;
			}
		} else if (str.startsWith("appstore")) {
			return 116;
		} else if (str.startsWith("download")) {
			return 117;
		} else if (str.startsWith("flowerball")) {
			return 118;
		} else if (str.startsWith("gift")) {
			return this.url.indexOf("=") >= 0 ? 119
					: -1;
		} else if (str.startsWith("leave")) {
			String jid = url.substring(url
					.indexOf("=") + 1);
			User user = new User();
			user.setJid(jid);
			return 120;
		} else if (str.startsWith("sendgift")) {
			String jid = url.substring(url
					.indexOf("=") + 1);
			User user = new User();
			user.setJid(jid);
			return 122;
		} else if (str.startsWith("propdetail")) {
			return 121;
		} else if (str.startsWith("plaza")) {
			// Reached only by plaza urls that plazasuper, plazanormal and plazagroup did not
			// already take.
			return 112;
		} else if (str.startsWith("honors")) {
			// Tested before honor, because "honors" also starts with "honor" and would otherwise
			// get 127 or -1.
			return 123;
		} else if (str.startsWith("sendbirthgift")) {
			return 124;
		} else if (str.startsWith("proprenew")) {
			return 125;
		} else if (str.startsWith("halloffame")) {
			return 126;
		} else if (str.startsWith("event")) {
			return 128;
		} else if (str.startsWith("honor")) {
			// 127 needs only some '=' in the url; which medal fields are present does not change
			// the code.
			if (this.url.indexOf("=") >= 0) {
				ALMedal alMedal = new ALMedal();
				String[] results = url.substring(url.indexOf("?")+1).split("&");
				if (results.length > 0){
					for (int i = 0; i < results.length; i++){
						String[] resource = results[i].split("=");
						if (resource.length == 2){
							if (resource[0].equals("id")){
								alMedal.setId(resource[1]);
							}else if (resource[0].equals("name")){
								alMedal.setName(resource[1]);
							}else if (resource[0].equals("desc")){
								alMedal.setCondition(resource[1]);
							}else if (resource[0].equals("exp")){
								alMedal.setExp(resource[1]);
							}else if (resource[0].equals("glamour")){
								alMedal.setGlmour(resource[1]);
							}else if (resource[0].equals("fileid")){
								alMedal.setAvatar(resource[1]);
							}
						}
					}
				}
				return 127;
			} else {
				return -1;
			}
		} else if (str.startsWith("orghonor")) {

			// Sits before the plain org test, since "orghonor" also starts with "org"; 142 needs
			// any '='.
			if (this.url.indexOf("=") >= 0) {
				OrgHonor orgHonor = new OrgHonor();
				String[] results = url.substring(url.indexOf("?")+1).split("&");
				if (results.length > 0){
					for (int i = 0; i < results.length; i++){
						String[] resource = results[i].split("=");
						if (resource.length == 2){
							if (resource[0].equals("id")){
								orgHonor.setId(resource[1]);
							}else if (resource[0].equals("name")){
								orgHonor.setName(resource[1]);
							}else if (resource[0].equals("fileid")){
								orgHonor.setFileid(resource[1]);
							}else if (resource[0].equals("desc")){
								orgHonor.setDesc(resource[1]);
							}
						}
					}
				}
				
				return 142;
			} else {
				return -1;
			}
		} else if (str.startsWith("org")) {
			if (this.url.indexOf("=") < this.url.length()) {
				String[] results = url.substring(url.indexOf("?")+1).split("&");
				if (results.length > 0){
					String strID = "";
					for (int i = 0; i < results.length; i++){
						// A pair counts only when it splits on '=' into exactly two parts, so
						// "id=" or "id=1=2" are ignored. When id appears twice, the last pair
						// wins.
						String[] resource = results[i].split("=");
						if (resource.length == 2){
							if (resource[0].equals("id")){
								strID = resource[1];
							}
						}
					}
					// 141 only when an id value was found and StringUtil.isNull does not flag it;
					// otherwise -1.
					if(!StringUtil.isNull(strID)){
						strID.replace("'", "");
						return 141;
					}
				}
				
			}
			return -1;
		}else if (str.startsWith("truewords")) {
			String jidStr = url.substring(url.indexOf("\u3041")+1);
			String[] jid =  jidStr.split("\u3041");
			if(jid.length > 1)
				return 200;
			return -1;
		}else if (str.startsWith("vauth")) {
			return 143;
		}else if (str.startsWith("shareto")) {
			if (this.url.indexOf("=") < this.url.length()) {
				String type = ""; 
				String body = ""; 
				String urls = "";
				String[] results = url.substring(url.indexOf("?")+1).split("&");
				if (results.length > 0){
					for (int i = 0; i < results.length; i++){
						String[] resource = results[i].split("=");
						if (resource.length == 2){
							if (resource[0].equals("type")){
								type = resource[1];
							}else if (resource[0].equals("body")){
								body = resource[1];
							}else if (resource[0].equals("url")){
								urls = resource[1];
							}
						}
					}
				}
				return 144;
			} else {
				return -1;
			}
		}
		else if (str.startsWith("at")) {
			// Any prefix starting with "at" that no earlier branch matched lands here.
			return 201;
		}
		else if (str.startsWith("version")) {
			return 202;
		}else if (str.startsWith("down")) {
			// download urls were already answered with 117, so only other down prefixes get 314.
			return 314;
		}else if (str.startsWith("props_store")) {
			return 337;
		}else if (str.equals("jump_msg")) {
			// The jump_ codes use equals, so any trailing text such as a query string sends the
			// url on toward the 100 fallback.
			return 442;
		}else if (str.equals("jump_friends")) {
			return 443;
		}else if (str.equals("jump_nearby")) {
			return 444;
		}else if (str.equals("jump_activity")) {
			return 445;
		}else if (str.equals("jump_game")) {
			return 446;
		}else if (str.equals("jump_fans")) {
			return 447;
		}else if (str.equals("jump_relation")) {
			return 448;
		}else if (str.equals("jump_shop")) {
			return 449;
		}else if (str.equals("jump_vip")) {
			return 450;
		}else if (str.equals("jump_disguise")) {
			return 451;
		}else if (str.equals("jump_setting")) {
			return 452;
		}else if (str.equals("jump_marriage")) {
			return 453;
		}else if (str.equals("jump_jiebai")) {
			return 454;
		}else if (str.equals("jump_usergift")) {
			return 455;
		}else if (str.startsWith("adswall")) {
			// 322 needs only some '=' in the url; the vendor value does not affect the code.
			if (this.url.indexOf("=") >= 0) {
				String type = ""; 
				String[] results = url.substring(url.indexOf("?")+1).split("&");
				if (results.length > 0){
					for (int i = 0; i < results.length; i++){
						String[] resource = results[i].split("=");
						if (resource.length == 2){
							if (resource[0].equals("vendor")){
								type = resource[1];
							}
						}
					}
				}
				return 322;
			} else {
				return -1;
			}
		}else if (str.startsWith("shareplaza")) {		
			if (this.url.contains("=")) {
				int index = this.url.indexOf("=");
				if(index < this.url.length()) {
					String id = this.url.substring(index + 1);
				}
				return 324;
			} else {
				return -1;
			}
		}else if (str.startsWith("rsporginvite")) {
			if (this.url.indexOf("=") >= 0) {
				String type = ""; 
				String[] results = url.substring(url.indexOf("?")+1).split("&");
				if (results.length > 0){
					for (int i = 0; i < results.length; i++){
						String[] resource = results[i].split("=");
						if (resource.length == 2){
							if (resource[0].equals("vendor")){
								type = resource[1];
							}
						}
					}
				}
				return 322;
			} else {
				return -1;
			}
		}
		
		// Only this fallback path changes state: the stored url is trimmed before 100 is returned,
		// so later getUrl calls see the trimmed text.
		this.url = this.url.trim();
		return 100;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * gotoInner and getImgResource read this field, so it must hold a non-null value before either
	 * is called.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

}
