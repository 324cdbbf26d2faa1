/*
 * Shows two paged lists of Apprentice entries, current apprentices and graduates, in a two-page
 * ViewPager with tab headers, either for the viewer's own account or for the jid passed in the
 * intent. Data arrives only through broadcasts. requestApprentices and requestGraduates send a
 * page request, and actionReceiver2 routes list pages, removals and graduation results back into
 * the two lists and their adapters. The receiver is registered before the first requests go out.
 * Each list grows page by page from its current size, and its load-more footer stays attached only
 * while the last page came back full.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.ViewPagerAdapter;
import com.elvavan.cnmeach.newpack.activity.titlebar.TitleBarMode;
import com.elvavan.cnmeach.newpack.adapter.ApprenticeListAdapter;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.util.DrawableUtil;

import net.dalrira.Apprentice;
import net.dalrira.BroadcastActions;

import java.util.ArrayList;

public class MyApprenticesActivity extends TitleBarActivity
{
	private BitmapDrawable tabDrawableOne;
	private BitmapDrawable tabDrawableTwo;
	private BitmapDrawable tabDrawableThree;
	private TextView apprenticeTabText;
	private TextView graduateTabText;
	private ImageView apprenticeIndicator;
	private ImageView graduateIndicator;
	private View apprenticeTab;
	private View graduateTab;
	private ViewPager pager;

	/**
	 * Index of the highlighted tab: 0 is apprentices and any other value is graduates. Only
	 * updateTabColors writes it.
	 */
	private int selectedTab = 0;
	View apprenticePage;
	private ListView apprenticeList;
	private View apprenticeEmptyView;
	private TextView apprenticeEmptyText;
	private View apprenticeFooter;
	private ApprenticeListAdapter apprenticeAdapter;
	Button apprenticeLoadMore;
	View graduatePage;
	private ListView graduateList;
	private View graduateEmptyView;
	private TextView graduateEmptyText;
	private View graduateFooter;
	private ApprenticeListAdapter graduateAdapter;

	Button graduateLoadMore;
	/**
	 * Rows asked for per request; a request starting at 20 asks for rows 20 to 39.
	 */
	private final int pageSize = 20;
	/**
	 * Loaded rows for each tab. The list's size is the start index of the next page request. Each
	 * list is handed to its adapter at construction, and every change made here is followed by
	 * notifyDataSetChanged.
	 */
	ArrayList apprentices = new ArrayList();
	ArrayList graduates = new ArrayList();

	/**
	 * Jid from the launching intent. Null means the viewer's own lists, which selects the own
	 * empty texts and title and leaves the jid extra off requests.
	 */
	String targetJid;
	/**
	 * Read from the intent extra of the same name, default true. False switches requests to the
	 * requestMingshi and requestBole flags, loads the tab drawables and retitles the tabs.
	 */
	boolean viewMyApprentice = true;

	/**
	 * Moves the pager and recolours the tabs directly, so the headers change even before the page
	 * change listener is attached in onResume.
	 */
	private void selectTab(int index)
	{
		if (pager != null)
			pager.setCurrentItem(index);
		updateTabColors(index);
	}

	private void createApprenticePage(LayoutInflater inflater)
	{
		apprenticePage = inflater.inflate(R.layout.my_apprentices_list, null);
		apprenticeList = (ListView) apprenticePage.findViewById(R.id.list);
		apprenticeEmptyView = apprenticePage.findViewById(R.id.empty_view);
		apprenticeEmptyText = (TextView) apprenticePage.findViewById(R.id.empty_text);
		if (targetJid == null)
			apprenticeEmptyText.setText(R.string.content_my_apprentices_empty);
		else
			apprenticeEmptyText.setText(R.string.content_others_apprentices_empty);
		apprenticeFooter = inflater.inflate(R.layout.general_footer, null);
		apprenticeLoadMore = (Button) apprenticeFooter.findViewById(R.id.bt_load_more);
		// The footer is added before setAdapter, which ListView on older platform versions
		// requires. handleImageResult later removes and re-adds it as pages arrive.
		apprenticeList.addFooterView(apprenticeFooter);
		apprenticeAdapter = new ApprenticeListAdapter(this, apprentices, viewMyApprentice);
		// initResources loads the tab drawables only in this mode, so they are passed on only
		// here.
		if (!viewMyApprentice)
			apprenticeAdapter.setDrawables(tabDrawableOne, tabDrawableTwo, tabDrawableThree);
		apprenticeAdapter.setPageTag("MyApprenticesActivity");
		apprenticeList.setAdapter(apprenticeAdapter);
		// Kept hidden until the first result decides between showing the list and the empty view.
		apprenticeList.setVisibility(View.GONE);
		apprenticeList.setOnItemClickListener(apprenticeItemClickListener);
		apprenticeLoadMore.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				requestApprentices();
			}
		});
	}

	private void initViews()
	{
		setLeftImageMode(false);
		setAttachment(TitleBarMode.NON);
		setLeftHidden(true);
		setLeftImage(R.drawable.titlebar_back_btn);
		setLeftClickListener(clickListener);
		apprenticeTab = findViewById(R.id.tab_apprentice_mananger);
		graduateTab = findViewById(R.id.tab_graduate_manager);
		apprenticeTabText = (TextView) findViewById(R.id.tab_apprentice_manager_text);
		graduateTabText = (TextView) findViewById(R.id.tab_graduate_manager_text);
		apprenticeIndicator = (ImageView) findViewById(R.id.tab_apprentice_manager_indicator);
		graduateIndicator = (ImageView) findViewById(R.id.tab_graduate_manager_indicator);
		pager = (ViewPager) findViewById(R.id.pager);
		LayoutInflater inflater = LayoutInflater.from(this);
		createApprenticePage(inflater);
		createGraduatePage(inflater);
		ArrayList pages = new ArrayList();
		pages.add(apprenticePage);
		pages.add(graduatePage);
		ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pages);
		pager.setAdapter(pagerAdapter);
		apprenticeTab.setOnClickListener(clickListener);
		graduateTab.setOnClickListener(clickListener);
		// In this mode the tab titles and screen title are replaced, overriding the title that
		// onCreate set just before initViews.
		if (!viewMyApprentice)
			updateTabTitles();
		setSlidable(false);
	}

	/**
	 * Registered here and unregistered in finish() or onDestroy(). Results may arrive after both requests are
	 * sent in onCreate.
	 */
	private void applyConfig()
	{
		// Only these three result actions reach this screen; the page requests themselves go out
		// as ACTION_GET_APPRENTICE_LIST.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BroadcastActions.ACTION_APPRENTICE_REMOVED);
		filter.addAction(BroadcastActions.ACTION_GRADUATE_RESULT);
		filter.addAction(BroadcastActions.ACTION_APPRENTICE_LIST_RESULT);
		registerReceiver(actionReceiver2, filter);
	}

	private void registerActions()
	{
		// Both tabs are requested at once, so two replies are expected, and either reply dismisses
		// the shared loading progress.
		requestApprentices();
		requestGraduates();
	}

	final void requestApprentices()
	{
		// Paging is by position. With 20 rows held, the request covers start 20 to end 39, so rows
		// removed locally move the next start back.
		int start = apprentices.size();
		Intent intent = new Intent(BroadcastActions.ACTION_GET_APPRENTICE_LIST);
		intent.putExtra("start", start);
		intent.putExtra("end", start + pageSize - 1);
		// Own-view requests mark the tab with graduate=false and add the target jid when viewing
		// someone else; the other mode sends only the requestMingshi flag.
		if (viewMyApprentice)
		{
			intent.putExtra("graduate", false);
			if (targetJid != null)
				intent.putExtra("jid", targetJid);
		} else
			intent.putExtra("requestMingshi", true);
		sendBroadcast(intent);
		showLoadingProgress();
	}

	final void requestGraduates()
	{
		// Same paging as requestApprentices, counted from graduates.size(), with graduate=true or
		// the requestBole flag.
		int start = graduates.size();
		Intent intent = new Intent(BroadcastActions.ACTION_GET_APPRENTICE_LIST);
		intent.putExtra("start", start);
		intent.putExtra("end", start + pageSize - 1);
		if (viewMyApprentice)
		{
			intent.putExtra("graduate", true);
			if (targetJid != null)
				intent.putExtra("jid", targetJid);
		} else
			intent.putExtra("requestBole", true);
		sendBroadcast(intent);
		showLoadingProgress();
	}

	private void updateTabTitles()
	{
		apprenticeTabText.setText(R.string.title_apprentice_tab);
		graduateTabText.setText(R.string.title_graduates_tab);
		setTitleRes(R.string.title_apprentice_tab);
	}

	private void createGraduatePage(LayoutInflater inflater)
	{
		graduatePage = inflater.inflate(R.layout.my_apprentices_list, null);
		graduateList = (ListView) graduatePage.findViewById(R.id.list);
		graduateEmptyView = graduatePage.findViewById(R.id.empty_view);
		graduateEmptyText = (TextView) graduatePage.findViewById(R.id.empty_text);
		if (targetJid == null)
			graduateEmptyText.setText(R.string.content_my_graduates_empty);
		else
			graduateEmptyText.setText(R.string.content_others_graduates_empty);
		graduateFooter = inflater.inflate(R.layout.general_footer, null);
		graduateLoadMore = (Button) graduateFooter.findViewById(R.id.bt_load_more);
		graduateList.addFooterView(graduateFooter);
		graduateAdapter = new ApprenticeListAdapter(this, graduates, viewMyApprentice);
		if (!viewMyApprentice)
			graduateAdapter.setDrawables(tabDrawableOne, tabDrawableTwo, tabDrawableThree);
		// Graduate rows are marked as not operable and as graduated, unlike the apprentice
		// adapter.
		graduateAdapter.setOperable(false);
		graduateAdapter.setGraduated(true);
		graduateAdapter.setPageTag("MyApprenticesActivity");
		graduateList.setAdapter(graduateAdapter);
		graduateList.setVisibility(View.GONE);
		graduateList.setOnItemClickListener(graduateItemClickListener);
		graduateLoadMore.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				requestGraduates();
			}
		});
	}

	private BroadcastReceiver actionReceiver2 = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Each action goes to exactly one handler: removals, graduation results or list pages.
			String action = intent.getAction();
			if (action.equals(BroadcastActions.ACTION_APPRENTICE_REMOVED))
			{
				handleDataResult(intent);
			} else if (action.equals(BroadcastActions.ACTION_GRADUATE_RESULT))
			{
				handleActionResult(intent);
			} else if (action.equals(BroadcastActions.ACTION_APPRENTICE_LIST_RESULT))
			{
				handleImageResult(intent);
			}
		}
	};

	/**
	 * Finds the apprentice with this jid, drops it from the list, refreshes the adapter and
	 * returns it. Only the first match is removed. A null or empty jid returns null without a
	 * scan.
	 */
	private Apprentice fileNameOf(String jid)
	{
		if (TextUtils.isEmpty(jid))
			return null;
		Apprentice a = null;
		synchronized (apprentices)
		{
			for (int i = 0; i < apprentices.size(); i++)
			{
				Apprentice item = (Apprentice) apprentices.get(i);
				if (jid.equals(item.getJid()))
				{
					apprentices.remove(i);
					apprenticeAdapter.notifyDataSetChanged();
					a = item;
					break;
				}
			}
		}
		// If that removal emptied the list, a fresh page is requested; because start is the list
		// size, it begins at 0.
		if (a != null && apprentices.size() < 1)
			requestApprentices();
		return a;
	}

	/**
	 * Works like fileNameOf on the graduates list, including the refetch from 0 when the list
	 * becomes empty.
	 */
	private Apprentice removeGraduate(String jid)
	{
		if (TextUtils.isEmpty(jid))
			return null;
		Apprentice a = null;
		synchronized (graduates)
		{
			for (int i = 0; i < graduates.size(); i++)
			{
				Apprentice item = (Apprentice) graduates.get(i);
				if (jid.equals(item.getJid()))
				{
					graduates.remove(i);
					graduateAdapter.notifyDataSetChanged();
					a = item;
					break;
				}
			}
		}
		if (a != null && graduates.size() < 1)
			requestGraduates();
		return a;
	}

	private void handleImageResult(Intent intent)
	{
		// Missing start and end extras default to 0, which counts as a one-row request. A
		// graduate=true reply goes to the graduates tab.
		int start = intent.getIntExtra("start", 0);
		int end = intent.getIntExtra("end", 0);
		boolean graduate = intent.getBooleanExtra("graduate", false);
		ArrayList list = (ArrayList) intent.getSerializableExtra("apprentice_list");
		if (graduate)
		{
			dismissLoadingProgress();
			graduateLoadMore.setEnabled(true);
			if (list != null && list.size() > 0)
			{
				// Pages are appended, so rows stay in position order only if replies arrive in the
				// order they were requested.
				graduates.addAll(list);
				graduateAdapter.notifyDataSetChanged();
			}

			// a page shorter than requested means there is nothing more to load
			if (list == null || end - start + 1 > list.size())
				graduateList.removeFooterView(graduateFooter);
			else if (graduateList.getFooterViewsCount() < 1)
				graduateList.addFooterView(graduateFooter);
			// Visibility follows the whole list, not this page: an empty page after earlier rows
			// still shows the list.
			if (graduates.size() < 1)
			{
				graduateList.setVisibility(View.GONE);
				graduateEmptyView.setVisibility(View.VISIBLE);
			} else
			{
				graduateList.setVisibility(View.VISIBLE);
				graduateEmptyView.setVisibility(View.GONE);
			}
		} else
		{
			dismissLoadingProgress();
			apprenticeLoadMore.setEnabled(true);
			// Appends under the same lock that fileNameOf takes while it scans and removes.
			synchronized (apprentices)
			{
				if (list != null && list.size() > 0)
				{
					apprentices.addAll(list);
					apprenticeAdapter.notifyDataSetChanged();
				}
			}
			// Same footer rule as the graduate branch.
			if (list == null || end - start + 1 > list.size())
				apprenticeList.removeFooterView(apprenticeFooter);
			else if (apprenticeList.getFooterViewsCount() < 1)
				apprenticeList.addFooterView(apprenticeFooter);
			if (apprentices.size() < 1)
			{
				apprenticeList.setVisibility(View.GONE);
				apprenticeEmptyView.setVisibility(View.VISIBLE);
			} else
			{
				apprenticeList.setVisibility(View.VISIBLE);
				apprenticeEmptyView.setVisibility(View.GONE);
			}
		}
	}

	private void handleDataResult(Intent intent)
	{
		// The jid is looked up in both tabs and dropped wherever it is found; a missing or empty
		// jid changes nothing.
		String jid = intent.getStringExtra("jid");
		fileNameOf(jid);
		removeGraduate(jid);
	}

	private void handleActionResult(Intent intent)
	{
		// Only a successful result changes anything; a missing extra counts as failure.
		boolean success = intent.getBooleanExtra("success", false);
		if (success)
		{
			// The graduated jid leaves the apprentice list. If the graduates list is empty it is
			// fetched from 0; otherwise its footer is re-attached so another page can be loaded.
			fileNameOf(intent.getStringExtra("jid"));
			if (graduates.size() < 1)
				requestGraduates();
			else if (graduateList.getFooterViewsCount() < 1)
			{
				graduateList.addFooterView(graduateFooter);
				graduateList.invalidate();
			}
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// One listener serves the title back button and both tab headers, told apart by view
			// id.
			switch (v.getId())
			{
			case R.id.title_bar_left_btn:
				finish();
				break;
			case R.id.tab_apprentice_mananger:
				selectTab(0);
				break;
			case R.id.tab_graduate_manager:
				selectTab(1);
				break;
			}
		}
	};
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageScrollStateChanged(int state)
		{
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageSelected(int index)
		{
			// Swiping keeps the tab headers in step with the visible page.
			updateTabColors(index);
		}
	};
	private AdapterView.OnItemClickListener apprenticeItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Positions are shifted past any header rows. A position equal to the list size is the
			// footer, which loads more only while it is attached.
			position = position - apprenticeList.getHeaderViewsCount();
			if (viewMyApprentice)
			{
				if (position >= 0 && position < apprentices.size())
				{
					Apprentice a = (Apprentice) apprentices.get(position);
					// Opens the menu for the tapped entry, passing its jid through
					// App.parseFilename.
					MenuActivity.handleTalreraMenu(MyApprenticesActivity.this, App.parseFilename(a.getJid()), true);
				} else if (apprenticeList.getFooterViewsCount() > 0 && position == apprentices.size())
					requestApprentices();
			} else
			{
				if (position >= 0 && position < apprentices.size())
				{
					Apprentice a = (Apprentice) apprentices.get(position);
					MenuActivity.handleTalreraMenu(MyApprenticesActivity.this, App.parseFilename(a.getJid()), true);
				} else if (apprenticeList.getFooterViewsCount() > 0 && position == apprentices.size())
					requestApprentices();
			}
		}
	};
	private AdapterView.OnItemClickListener graduateItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Same position mapping as the apprentice list, applied to graduates.
			position = position - graduateList.getHeaderViewsCount();
			if (viewMyApprentice)
			{
				if (position >= 0 && position < graduates.size())
				{
					Apprentice a = (Apprentice) graduates.get(position);
					MenuActivity.handleTalreraMenu(MyApprenticesActivity.this, App.parseFilename(a.getJid()), true);
				} else if (graduateList.getFooterViewsCount() > 0 && position == graduates.size())
					requestGraduates();
			} else
			{
				if (position >= 0 && position < graduates.size())
				{
					Apprentice a = (Apprentice) graduates.get(position);
					MenuActivity.handleTalreraMenu(MyApprenticesActivity.this, App.parseFilename(a.getJid()), true);
				} else if (graduateList.getFooterViewsCount() > 0 && position == graduates.size())
					requestGraduates();
			}
		}
	};

	/**
	 * Index 0 highlights the apprentices tab and shows its indicator; any other index highlights
	 * graduates by swapping the indicator background colours.
	 */
	private void updateTabColors(int index)
	{
		this.selectedTab = index;
		if (this.selectedTab == 0)
		{
			apprenticeTabText.setTextColor(getResources().getColor(R.color.txt_color_selected));
			apprenticeIndicator.setVisibility(View.VISIBLE);
			graduateTabText.setTextColor(getResources().getColor(R.color.txt_color_unselected));
			graduateIndicator.setBackgroundColor(getResources().getColor(R.color.layout_bg_color));
			apprenticeIndicator.setBackgroundColor(getResources().getColor(R.color.txt_color_selected));
		} else
		{
			apprenticeTabText.setTextColor(getResources().getColor(R.color.txt_color_unselected));
			graduateTabText.setTextColor(getResources().getColor(R.color.txt_color_selected));
			graduateIndicator.setBackgroundColor(getResources().getColor(R.color.txt_color_selected));
			apprenticeIndicator.setBackgroundColor(getResources().getColor(R.color.layout_bg_color));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		App.registerActivity(MyApprenticesActivity.this, "MyApprenticesActivity");
		inflateCustomView(R.layout.my_apprentices);
		// Both extras are read before initResources and initViews, which depend on them.
		targetJid = getIntent().getStringExtra("jid");
		viewMyApprentice = getIntent().getBooleanExtra("viewMyApprentice", true);
		// Must run before initViews, because the page builders hand the tab drawables loaded here
		// to the adapters.
		initResources();
		if (targetJid == null)
			setTitleRes(R.string.title_my_apprentice);
		else
			setTitleRes(R.string.title_others_apprentice);
		initViews();
		// The receiver is registered before registerActions sends the first requests, so an early
		// reply still has a receiver.
		applyConfig();
		registerActions();
	}

	@Override
	public void initResources()
	{
		super.initResources();
		// The drawables are needed only in this mode; otherwise the three fields stay null.
		if (!viewMyApprentice)
		{
			tabDrawableOne = DrawableUtil.loadDrawable(2130841840);
			tabDrawableTwo = DrawableUtil.loadDrawable(2130841841);
			tabDrawableThree = DrawableUtil.loadDrawable(2130841842);
		}
	}

	@Override
	public void releaseResources()
	{
		super.releaseResources();
		// Recycles the three tab drawables, which are null unless viewMyApprentice was false.
		BitmapRecycler.recycle(tabDrawableOne);
		BitmapRecycler.recycle(tabDrawableTwo);
		BitmapRecycler.recycle(tabDrawableThree);
	}

	@Override
	public void finish()
	{
		try
		{
			// Unregistering here stops results once the screen is closing; a second unregister
			// throws, and that exception is caught and logged.
			unregisterReceiver(actionReceiver2);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		super.finish();
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			unregisterReceiver(actionReceiver2);
		} catch (Exception e)
		{
			// already unregistered in finish()
		}
		// Tab drawables are recycled first, then both adapters are released and their fields
		// cleared.
		releaseResources();
		super.onDestroy();
		if (apprenticeAdapter != null)
		{
			apprenticeAdapter.release();
			apprenticeAdapter = null;
		}
		if (graduateAdapter != null)
		{
			graduateAdapter.release();
			graduateAdapter = null;
		}
		// Reports the screen hidden with true here, while onStop reports it with false.
		App.get(MyApprenticesActivity.this).getActivityTracker().onActivityHidden(true, "MyApprenticesActivity");
	}

	@Override
	protected void onResume()
	{
		// The page change listener is set on every resume, before the base resume runs.
		pager.setOnPageChangeListener(pageChangeListener);
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		App.get(MyApprenticesActivity.this).getActivityTracker().onActivityHidden(false, "MyApprenticesActivity");
	}
}
