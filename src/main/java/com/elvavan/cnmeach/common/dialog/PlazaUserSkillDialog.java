/*
 * Shows a two-tab dialog whose ViewPager holds two grids of skills, split by skill type, and turns
 * a tapped skill into a purchase confirmation. setDatas must run before the dialog is first shown,
 * because onCreate builds both grid adapters from the two skill lists that setDatas fills. Tab
 * clicks move the pager, and the page listener recolours the tabs. Picking a skill dismisses this
 * dialog and opens a separate AlertDialog. Confirming there broadcasts a request to use the skill
 * for the tweet's author, with an organisation id chosen from PlazaFragment's current show type.
 */
package com.elvavan.cnmeach.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.module.piazza.PlazaFragment;
import com.elvavan.cnmeach.module.piazza.Tweet;

import java.util.ArrayList;
import java.util.List;

import net.dalrira.Skill;
import net.calnovan.TalreraService;

public class PlazaUserSkillDialog extends Dialog implements View.OnClickListener {

	private ViewPager pager;
	private RelativeLayout closeLayout;
	private TextView tabFirstText;
	private TextView tabSecondText;
	
	private View firstPageView;    //分页内容
    private View secondPageView;
    private List<View> pageViews;  //ViewPager内容
    
    private GridView firstGrid;
    private GridView secondGrid;
    private PlazaSkillGridAdapter firstGridAdapter;
    private PlazaSkillGridAdapter secondGridAdapter;
    
    /**
     * Skills of type 0 go to the first page and all others to the second. Both lists are created
     * in setDatas and read by the grid adapters and the item-click handlers.
     */
    private List<Skill> firstSkills;
    private List<Skill> secondSkills;
    
    private Context context;
    private Tweet tweet;
    
    /**
     * Kept in a field so the button listeners can dismiss the confirmation they belong to;
     * replaced on each showPurchaseDialog call.
     */
    private AlertDialog purchaseDialog = null;
    
    /**
     * Uses a fixed theme resource; the two-argument constructor lets callers pass their own.
     */
    public PlazaUserSkillDialog(Context context) {
		super(context, 2131689694);
		this.context = context;
	}

	/**
	 * The back area closes the dialog, and the two tab labels select page 0 or 1. The tab colours
	 * then change through pageChangeListener rather than here.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_iv_back:
			dismiss();
			break;
			
		case R.id.nearby_users_text_member:
			pager.setCurrentItem(0);
			break;
		case R.id.nearby_users_text_week:
			pager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131427655);
		bindViews();
		setupPages();
	}

	/**
	 * 绑定所有微件
	 */
	private void bindViews() {
		// Called from onCreate after setContentView, since findViewById needs the inflated layout;
		// all three clickable views route to onClick.
		closeLayout = (RelativeLayout) findViewById(R.id.dialog_iv_back);
		tabFirstText = (TextView) findViewById(R.id.nearby_users_text_member);
		tabSecondText = (TextView) findViewById(R.id.nearby_users_text_week);
		pager = (ViewPager) findViewById(R.id.main_pager);

		pager.addOnPageChangeListener(pageChangeListener);

		tabFirstText.setOnClickListener(this);
		tabSecondText.setOnClickListener(this);
		closeLayout.setOnClickListener(this);
	}

	/**
	 * Inflates both page layouts once and wires their grids, then hands the fixed two-view list to
	 * the pager adapter, so page 0 holds the type-0 skills and page 1 the rest.
	 */
	private void setupPages() {

        //分页
        pageViews = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        firstPageView = inflater.inflate(2131428142, null);
        pageViews.add(firstPageView);
        secondPageView = inflater.inflate(2131428152, null);
        pageViews.add(secondPageView);
        
        //初始化GridView控件
        initGridViews();
		pager.setAdapter(new MyViewPagerAdapter(pageViews));
        pager.setCurrentItem(0);
    }
	/**
	 * Each page's view is also its own key, so pages are attached and detached but never
	 * re-inflated.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> pageList;

        public MyViewPagerAdapter(List<View> m) {
            pageList = m;
        }

        @Override
        public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
            arg0.removeView(pageList.get(arg1));
        }

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup arg0, int arg1) {
            // The pager positions children itself, so the insert index does not matter. The
            // returned view is the key that isViewFromObject compares by identity.
            arg0.addView(pageList.get(arg1), 0);
            return pageList.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }
	/**
	 * 填充数据源
	 * @param tweet
	 * @param skills
	 */
	public void setDatas(Tweet tweet, List<Skill> skills) {
		
		// Clears and refills existing lists instead of replacing them, so adapters built earlier
		// keep pointing at the same objects. skills must not be null. For types 0, 1 and 2 the
		// first list gets one skill and the second gets two.
		this.tweet = tweet;
		
		if (null == firstSkills) {
			firstSkills = new ArrayList<Skill>();
		} else {
			firstSkills.clear();
		}
		
		if (null == secondSkills) {
			secondSkills = new ArrayList<Skill>();
		} else {
			secondSkills.clear();
		}
		
		for (Skill skill : skills) {
			
			if (skill.getType() == 0) {
				firstSkills.add(skill);
			} else {
				secondSkills.add(skill);
			}
		}
	}
	
	/**
	 * Each page gets an adapter over its skill list and a click handler that maps the grid
	 * position straight into that same list.
	 */
	private void initGridViews() {
        //初始化分页1内容和数据
		if (null != firstPageView) {
			firstGrid = (GridView) firstPageView.findViewById(2131297963);
			firstGridAdapter = new PlazaSkillGridAdapter(context, firstSkills);
			firstGrid.setAdapter(firstGridAdapter);
			firstGridAdapter.notifyDataSetChanged();
			
			firstGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					showPurchaseDialog(context, firstSkills.get(position), tweet);
					// Only this skill dialog closes; the purchase AlertDialog opened just before
					// is a separate window and stays up.
					dismiss();
				}
			});
		}
        
		
        //初始化分页2内容和数据
		if (null != secondPageView) {
			secondGrid = (GridView) secondPageView.findViewById(2131297964);
			secondGridAdapter = new PlazaSkillGridAdapter(context, secondSkills);
			secondGrid.setAdapter(secondGridAdapter);
			secondGridAdapter.notifyDataSetChanged();
			
			secondGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					showPurchaseDialog(context, secondSkills.get(position), tweet);
					dismiss();
				}
			});
		}
		
    }
	
	/**
	 * Gives the selected tab one colour resource and the other tab the second; any position other
	 * than 0 counts as the second tab.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			if(position == 0){
				tabFirstText.setTextColor(context.getResources().getColor(2131100046));
				tabSecondText.setTextColor(context.getResources().getColor(2131100025));
			}
			else{
				tabFirstText.setTextColor(context.getResources().getColor(2131100025));
				tabSecondText.setTextColor(context.getResources().getColor(2131100046));
			}
		}
	};
	
	public PlazaUserSkillDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.context = context;
	}
	
	/**
	 * 弹出技能订购对话框
	 * @param context	上下文
	 * @param skill	技能对象
	 * @param tweet	目标用户的动态
	 */
	private void showPurchaseDialog(final Context context, final Skill skill, final Tweet tweet){
		
		// A null skill opens nothing, and the skill dialog stays open.
		if (null == skill) {
			return;
		}
		
		purchaseDialog = new AlertDialog.Builder(context).create();
		LayoutInflater factory = App.layoutinflater;
		View view = factory.inflate(2131428410, null);
		TextView tips = (TextView)view.findViewById(R.id.dialog_title);
		TextView skillPrice = (TextView)view.findViewById(R.id.orange_ensure_tip_desc);
		AutoBgButton leftbtn = (AutoBgButton)view.findViewById(R.id.enlistment_skill_purchase_close_btn);
		AutoBgButton rightbtn = (AutoBgButton)view.findViewById(R.id.enlistment_skill_purchase_ensure_btn);
		
		tips.setText(skill.getDesc());
		String moneyType = "";
		// The currency label is one string for "jindou" and another for every other money type,
		// including null.
		if("jindou".equals(skill.getMoneytype())){
			moneyType = context.getResources().getString(2131628553);
		}else{
			moneyType = context.getResources().getString(2131624633);
		}
		// The format string receives the price first and the currency label second.
		skillPrice.setText(String.format(context.getString(2131627582), skill.getPrice(), moneyType));
		
		// Cancel closes both the confirmation and the skill dialog without sending anything.
		leftbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				purchaseDialog.dismiss();
				dismiss();
			}
		});
		rightbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				purchaseDialog.dismiss();
				dismiss();
				
				skill.getPrice();
				
				// The broadcast carries the skill id, the tweet author's username and an orgid.
				// The orgid is PlazaFragment.viewOrgId when SHOW_TYPE is 2, the user's own
				// organisation id when it is 1, and "0" otherwise.
				Intent intent = new Intent(Events.ACTION_REQUEST_TO_USE_SKILL);
				intent.putExtra("skid", skill.getSkid());
				intent.putExtra("touser", tweet.getUsername());
				if (PlazaFragment.SHOW_TYPE == 2) {
					intent.putExtra("orgid", PlazaFragment.viewOrgId);
				} else if (PlazaFragment.SHOW_TYPE == 1) {
					intent.putExtra("orgid", TalreraService.instance.myOrganization.getId());
				} else {
					intent.putExtra("orgid", "0");
				}
				context.sendBroadcast(intent);
			}
		});
		
		purchaseDialog.show();
		// The custom view is set after show() so it replaces the content the AlertDialog installs
		// when it is first shown.
		purchaseDialog.getWindow().setContentView(view);
	}
}
