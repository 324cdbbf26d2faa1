/*
 * Shows a sorted, searchable list of ranking areas and binds the user's chosen area through
 * broadcast requests. onCreate reads the launch extras and the currently bound area: when an area
 * is bound, the full area list is requested by broadcast and appended by areaReceiver; otherwise,
 * the list comes from a resource array. Tapping an item or the location label either looks up the
 * area for a city, confirms it in a dialog, and sends a set request, or finishes directly. After a
 * successful set broadcast, the area is stored and the activity finishes, returning a result when
 * opened from the new rank screen.
 */
package com.elvavan.cnmeach.module.hotlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.TitleBarActivity;
import com.elvavan.cnmeach.common.entity.Events;
import com.elvavan.cnmeach.common.entity.slidmenu.SligConfig;
import com.elvavan.cnmeach.common.util.AlertDialogUtil;
import com.elvavan.cnmeach.common.util.StringUtil;
import com.elvavan.cnmeach.common.util.android.keyboard.ALKeyBoardManager;
import com.elvavan.cnmeach.common.view.CustomEditText;
import com.elvavan.cnmeach.common.view.SideBar;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import net.dalrira.RankLocation;
import net.calnovan.ALXmppEvent;

public class RankLocationActivity extends TitleBarActivity {

    private ListView listView;
    private CityAdapter cityAdapter;
    private String[] areaNames;
    private CustomEditText searchEditText;
    private TextView locationTextView;
    private SideBar sideBar;
    /**
     * Backing list for cityAdapter; its contents are changed in place and each change is followed
     * by notifyDataSetChanged.
     */
    private ArrayList<String> areaList = new ArrayList<String>();
    private final String logTag = "RankLocationActivity";
    /**
     * Empty means no area is bound yet; this decides whether taps start a lookup-and-confirm flow
     * or finish immediately.
     */
    private String bindArea = "";
    private String userCity="";
    /**
     * Read from the "Areafrom" extra; only "week" or "total" makes a successful set finish the
     * activity, and any other value leaves it open.
     */
    private String areaFrom="";
    private boolean fromNewRank =false;
    private BroadcastReceiver areaReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(Events.NOTIFY_UI_LOCATION_ALL)) {
                int code = intent.getIntExtra("code", -1);
                // Code 0 marks success; the returned names go into both the displayed list and
                // allAreas, so search can also find them.
                if (code == 0) {
                    ArrayList<String> areaResult = intent
                            .getStringArrayListExtra("areaList");
                    areaList.addAll(areaResult);
                    allAreas.addAll(areaResult);
                    cityAdapter.notifyDataSetChanged();
                }
            }else if (action.equals(Events.NOTIFY_UI_SET_RANK_LOCATION)) {
                int code= intent.getIntExtra("code", -1);
                if (code==0) {
                    // The area is kept in App and persisted under "bind_erea"; commit writes
                    // synchronously, before the activity finishes.
                    RankLocation rankLocation = (RankLocation) intent.getSerializableExtra("rankLocation");
                    if(rankLocation!=null){
                        App.setBindErea(rankLocation.getArea());
                        App.settings.edit().putString("bind_erea", rankLocation.getArea()).commit();
                        
                        if(!StringUtil.isEmpty(areaFrom)&&areaFrom.equals("week")){
                            goToWeekArea(rankLocation.getArea());
                        }else if (!StringUtil.isEmpty(areaFrom)&&areaFrom.equals("total")) {
							goToOtherArea(rankLocation.getArea());
						}
                        
                    }
                }
            }
        }
    };

    /**
     * Asks which area the given city belongs to; the reply arrives through handleGetCityInArea.
     * Nothing is sent when App.isSendDataEnable() is false.
     */
    public void ReqCityErea(String city) {
        if (App.isSendDataEnable()) {
            Intent intent = new Intent(Events.ACTION_REQUEST_CITY_LOCATION);
            intent.putExtra("cityName", city);
            sendBroadcast(intent);
        }
    }

    @Override
    public void finish() {
    	super.finish();
    	// The keyboard is dismissed after finishing, so it does not stay open over the next
    	// screen.
    	ALKeyBoardManager.dismissKeyBoard(this);
    }
    
   public String getIntentCity() {
	   String city = getIntent().getStringExtra("user_city");
	  return city;
   }
    
   /**
    * A result (code 2, extra "select_area_all") is set only when launched with from_new_rank;
    * otherwise the activity just finishes with no result.
    */
   public void goToOtherArea(String area){
	   if (fromNewRank) {
		   Intent intent = new Intent(this,MeachFragment.class);
		   intent.putExtra("select_area_all", area);
		   setResult(2, intent);
	}
	   myNoTranstionFinish();
   }
   
   /**
    * Same as goToOtherArea, but returns result code 1 with extra "select_area_week".
    */
   public void goToWeekArea(String area){
	   if (fromNewRank) {
		   Intent intent = new Intent(this,MeachFragment.class);
		   intent.putExtra("select_area_week", area);
		   setResult(1, intent);
	}
	   myNoTranstionFinish();
   }
    
    @Override
    public void handleGetCityInArea(ALXmppEvent event) {
    	super.handleGetCityInArea(event);
    	int result = event.getIntData();
    	// Result 0 means the lookup succeeded; the dialog shows the city name and the area name
    	// with a suffix appended.
    	if (result == 0) {
    		showCityConfirmDialog(event.getStrData1(), event.getStrData2()+"地区");
		}
    }
    
    
    TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        	// Empty text returns early; resetting the list for cleared text is handled in
        	// afterTextChanged.
        	if (s.toString()== null || "".equals(s.toString())) {
        		return;
			}
        	// Matches by substring over allAreas, keeping their order and skipping duplicates.
        	// Whitespace-only input trims to "", which every name contains, so the whole list
        	// shows.
        	String cityText = s.toString().trim();
        	matchedAreas.clear();
        	for(int i=0;i<allAreas.size();i++){  
        		 if(allAreas.get(i).contains(cityText)&&!matchedAreas.contains(allAreas.get(i))){  
        			 matchedAreas.add(allAreas.get(i));  
        		 }  
        		}  
        	areaList.clear();
        	areaList.addAll(matchedAreas);
        	cityAdapter.notifyDataSetChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Clearing the field reloads the resource array; initData also resets allAreas to
            // those names only.
            if ("".equals(s.toString())) {
                areaList.clear();
                matchedAreas.clear();
                initData();
            }
        }
    };
    
    private View.OnClickListener locationClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 // Without a bound area, the lookup uses userCity, or the literal fallback name when
			 // no city came in the intent; with one, it finishes through the "total" result path.
			 if (StringUtil.isEmpty(bindArea)) {
				 if (StringUtil.isEmpty(userCity)) {
					 ReqCityErea("火星");
				}else {
					ReqCityErea(userCity);
				}
             } else {
                 goToOtherArea(bindArea);
             }
		}
	};
	
	/**
	 * matchedAreas is scratch space for the current search; allAreas is the full set the search
	 * runs over.
	 */
	private ArrayList<String> matchedAreas = new ArrayList<String>();
	private ArrayList<String> allAreas = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this, logTag);
        this.setTitleBarActivityContentView(R.layout.a_ranklocation);
        setFinishAllActivityStackRequest();
        setFinishActivityRequest(false);
        fromNewRank = getIntent().getBooleanExtra("from_new_rank", false);
        if (fromNewRank) {
    		leftUseImageButton(false);
			setSligConfig(SligConfig.NON);
			hideRightButton(true);
		}else {
			if (App.isZoneWeekToLocationClick) {
	    		leftUseImageButton(false);
			}else {
				leftUseImageButton(true);
			}
		}
        bindArea = App.getBindErea();
        areaFrom = getIntent().getStringExtra("Areafrom");
        init();
        registerAreaReceiver();
        // Bound case: shows the bound area, hides location_ll and the side bar, shows
        // locationroot, and fills the list from the broadcast reply instead of the resource array.
        if (!StringUtil.isEmpty(bindArea)) {
            setCenterTextViewMessage(getString(R.string.location_already_positioned));
            locationTextView.setText(bindArea+"（当前定位）");
            View loc = this.findViewById(R.id.location_ll);
            loc.setVisibility(View.GONE);
            View root = this.findViewById(R.id.locationroot);
            root.setVisibility(View.VISIBLE);
            sideBar.setVisibility(View.GONE);
            sendBrocastReqErea(); // 请求全部地区列表
        } else {
			// Unbound case: the "user_city" extra, if present, labels the location text and
			// becomes the default lookup city.
			String city = getIntentCity();
            if (!StringUtil.isEmpty(city)) {
               userCity = city;
			   locationTextView.setText(city+"(当前定位)");
			}else {
				locationTextView.setText(getString(R.string.location_unknown));
			}
            setCenterTextViewMessage(getString(R.string.need_position));
            initData(); //初始化地区信息
        }
        
        locationTextView.setOnClickListener(locationClickListener);
    }

    public void init() {
        searchEditText = (CustomEditText) findViewById(R.id.search_city);
        searchEditText.addTextChangedListener(searchWatcher);
        listView = (ListView) findViewById(R.id.listview);
        locationTextView = (TextView) findViewById(R.id.location_tip);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        cityAdapter = new CityAdapter(areaList, RankLocationActivity.this);
        listView.setAdapter(cityAdapter);
        sideBar.setListView(listView, cityAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Unbound: looks up the tapped name's area, which leads to the confirm dialog.
                // Bound: finishes through the "week" result path with the tapped name.
                String item = (String) ((ListView) parent)
                        .getItemAtPosition(position);
                if (StringUtil.isEmpty(bindArea)) {
                    ReqCityErea(item);
                } else {
                    goToWeekArea(item);
                }
            }
        });
        locationTextView.setOnClickListener(locationClickListener);
    }

    public void initData() {
        // Names are sorted with a Chinese-locale Collator and appended to areaList, which this
        // method does not clear; allAreas is cleared and refilled.
        areaNames = getResources().getStringArray(R.array.areaName);
        Collator cmp = Collator.getInstance(Locale.CHINESE);
        Arrays.sort(areaNames, cmp);
        allAreas.clear();
        for (int i = 0; i < areaNames.length; i++) {
            areaList.add(areaNames[i]);
            allAreas.add(areaNames[i]);
        }
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; both calls are needed so the receiver
        // is released when the activity is destroyed.
        unregisterReceiver(areaReceiver);
    }

    public void sendBrocastReqErea() {
        if (App.isSendDataEnable()) {
            Intent intent = new Intent(Events.ACTION_REQUEST_LOCATION_ALL);
            sendBroadcast(intent);
        }
    }

    /**
     * Requests binding of the city's area; the outcome returns as NOTIFY_UI_SET_RANK_LOCATION to
     * areaReceiver.
     */
    public void setCityErea(String city) {
        if (App.isSendDataEnable()) {
            Intent intent = new Intent(Events.ACTION_REQUEST_SET_RANK_LOCATION);
            intent.putExtra("cityName", city);
            sendBroadcast(intent);
        }
    }


    private void registerAreaReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Events.NOTIFY_UI_LOCATION_ALL);
        intentFilter.addAction(Events.NOTIFY_UI_SET_RANK_LOCATION);
        this.registerReceiver(areaReceiver, intentFilter);
        
    }
    
    private void showCityConfirmDialog(final String cityName, String area) {
    	// The format string receives two arguments in order: city name, then area text.
    	String cityAreaString = String.format(getString(R.string.sure_to_set_city_local), cityName, area);
		final AlertDialogUtil dialog = new AlertDialogUtil(this, true, false, "", cityAreaString);
		dialog.setPostiveButtonName(getString(R.string.yes));
		// "Yes" sends the set request and closes the dialog; the activity stays open until the
		// success broadcast arrives.
		dialog.setPostiveButtonListener(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int witch) {
				setCityErea(cityName);
				dialog.dismissDialog();
				
			}
		});
		dialog.setNegativeButtonName(getString(R.string.no));
		dialog.setNegativeButtonListener(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				 dialog.dismissDialog();
			}
		});
		// The dialog cannot be dismissed by back or outside taps, so the user must pick yes or no.
		dialog.setCancelable(false);
		dialog.showDialog();
	}
}
