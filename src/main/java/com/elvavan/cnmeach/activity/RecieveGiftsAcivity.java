/*
 * Shows a two-tab gift screen where the first tab lists gifts the user can send and the second
 * pages through gifts the current user has received. Received gifts are requested nine at a time
 * from TalreraService.instance by registerActions. onReceivedGiftsResult appends each page to
 * receivedGifts, refreshes the list and shows or hides the load-more footer. Sending a gift checks
 * the price with BetValidator, then either broadcasts SEND_GIFT for the target jid or opens a pay
 * dialog whose amount is derived from priceText. onCreate registers two broadcast receivers that
 * only hide the loading indicator, and onRelease unregisters both.
 */
package com.elvavan.cnmeach.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.adapter.SendGiftAdapter;
import com.elvavan.cnmeach.branch.view.RadioTitleBar;
import com.elvavan.cnmeach.branch.view.TabSwitchListener;
import com.elvavan.cnmeach.branch.adapter.GiftListAdapter;
import com.elvavan.cnmeach.newpack.activity.TitleBarActivity;
import com.elvavan.cnmeach.newpack.activity.mode.TitleBarMode;
import com.elvavan.cnmeach.newpack.core.model.PhotoInfo;
import com.elvavan.cnmeach.newpack.util.BetValidator;
import com.elvavan.cnmeach.newpack.util.callback.HonorDataListener;
import com.elvavan.cnmeach.newpack.util.alutils.iapjumper.ALIapJumpUtils;
import com.elvavan.cnmeach.newpack.view.BitmapRecycler;
import com.elvavan.cnmeach.newpack.view.callback.MoneyChangeListener;
import com.elvavan.cnmeach.newpack.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.newpack.view.dialog.ConfirmDialog;
import com.elvavan.cnmeach.util.Analytics;
import com.elvavan.cnmeach.util.CommonDialog;
import com.elvavan.cnmeach.util.DrawableUtil;

import java.util.ArrayList;

import net.dalrira.BroadcastActions;
import net.dalrira.GiftInfo;
import net.dalrira.UserInfo;
import net.calnovan.TalreraService;
import net.calnovan.NetResponse;

public class RecieveGiftsAcivity extends TitleBarActivity implements
		TabSwitchListener, HonorDataListener, MoneyChangeListener {
	ListView giftList;
	private BitmapDrawable sendIcon;
	private BitmapDrawable receiveIcon;
	private BitmapDrawable defaultIcon;
	private BitmapDrawable vipIcon;
	private BitmapDrawable bgIcon;
	private RadioTitleBar titleBar;
	private GiftInfo pendingGift;
    private ListView receivedList;
    private GiftListAdapter receivedAdapter;
    private View footerView;
    private ALIapJumpUtils giftCountView;
	private NetworkedCacheableImageView avatarView;
    private TextView nameView;
    private TextView countView;
    private TextView hintView;
    private Button moreButton;
    private RelativeLayout loadingLayout;
    private TextView loadingText;
    private View footerLayout;

	/**
	 * Formats the hint from get_gifts_info with mode and shows the count as-is up to 100. For
	 * example, 57 shows "57" and 100 shows "100", while 101 or the value -1 shows "100+".
	 */
	private void setCountText(String mode, int count) {
		hintView.setText(getString(R.string.get_gifts_info, mode));
		String recv = "";
		recv = count + "";
		if (count==-1 || count > 100) {
			recv = "100+";
		}
		countView.setText(recv);
	}

	/**
	 * Must run after loadBitmaps, because the adapter receives the five drawables here, and after
	 * jid is read in onCreate, because the adapter receives jid here.
	 */
	private void initViews() {
		hideTitleLayout();
		giftList = (ListView) findViewById(R.id.gift_list);
		adapter = new SendGiftAdapter(RecieveGiftsAcivity.this, giftItems, this);
		adapter.setOnSendGiftListener(this);
		adapter.setIcons(sendIcon, receiveIcon, defaultIcon, vipIcon, bgIcon);
		adapter.setLogTag(logTag);
		adapter.setJid(jid);
		adapter.setPhotoInfo(photoInfo);
		giftList.setAdapter(adapter);
		bindScrollListView(giftList);

		titleBar = (RadioTitleBar) findViewById(R.id.title_bar);
		titleBar.setTabTitles(getString(R.string.mgmt_send_gifts), getString(R.string.mgmt_recv_gifts));
		// Setting this listener routes tab switches to onTabChanged.
		titleBar.tabSwitchListener = this;
		hideView(titleBar.rightButton);
        titleBar.leftButton.setImageResource(R.drawable.webview_backbutton);
        titleBar.leftButton.setOnClickListener(leftClickListener);
		// Received Gift list
        footerView = findViewById(R.id.get_gifts_footer_info);
        receivedList = (ListView) findViewById(R.id.recv_list);
		receivedList.setOnItemClickListener(listItemClickListener);
		// A cache color hint of 0 is transparent, so the list does not paint a solid background
		// while it scrolls.
		receivedList.setCacheColorHint(0);
        
        // The footer is added before setAdapter, because older Android ListView versions reject
        // addFooterView once an adapter is set.
        receivedList.addFooterView(applyConfig());

        receivedAdapter = new GiftListAdapter(this, receivedGifts);
        
        receivedList.setAdapter(receivedAdapter);
        
        avatarView = (NetworkedCacheableImageView) findViewById(R.id.get_gifts_avatar);
        nameView = (TextView) findViewById(R.id.get_gifts_name);
        countView  = (TextView) findViewById(R.id.get_gifts_count);
        hintView = (TextView) findViewById(R.id.get_gifts_hint);
        
        // Fills the header from App.myVcard, the signed-in user, and not from the jid passed in.
        loadUserHeader();
	}
	
	/**
	 * Each page request asks for the range offset to offset + 9.
	 */
	private final int pageSize = 9;
    
    /**
     * Builds the load-more footer and keeps references to its views. Tapping the button requests
     * the next page. The footer starts hidden until a result reports that more gifts exist.
     */
    private View applyConfig() {
        LayoutInflater inflater = LayoutInflater.from(this);
        footerLayout = inflater.inflate(R.layout.load_more, null);
        moreButton = (Button) footerLayout.findViewById(R.id.load_more);
        loadingLayout = (RelativeLayout) footerLayout
                .findViewById(R.id.loading_layout);
        loadingText = (TextView) footerLayout.findViewById(R.id.loading_msg);

        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                registerActions();
            }
        });
        hideView(footerLayout);
        return footerLayout;
    }
    
    /**
     * Blocks overlapping page requests. It is set in registerActions and cleared only when
     * onReceivedGiftsResult runs.
     */
    private boolean loading = false;
    
    /**
     * Requests the next page of received gifts. It does nothing while a request is in flight, when
     * offline, or when the service instance is null. The offset is the number of gifts already
     * held, so pages continue where the list ends. For example, 18 held gifts give offset 18 and
     * end 27.
     */
    final void registerActions() {
        if (!loading && App.isOnline() && TalreraService.instance != null) {
            loading = true;
            showLoading();
            giftOffset = receivedGifts.size();
            giftEnd = giftOffset + pageSize;
            TalreraService.instance
                    .requestReceivedGifts(jid, giftOffset, giftEnd);
        }
        
    }
    
    private View.OnClickListener leftClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    
    private AdapterView.OnItemClickListener giftClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
        }
    };
    
    /**
     * Reads the item through parent.getAdapter() and not through receivedAdapter, because the
     * footer makes the ListView wrap its adapter and click positions refer to the wrapped adapter.
     */
    private AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            GiftInfo info = (GiftInfo) parent.getAdapter().getItem(position);
            Intent intent = new Intent(RecieveGiftsAcivity.this,
                    GiftDetailActivity.class);
            intent.putExtra("giftinfo", info);
            startActivity(intent);
        }
    };

    /**
     * True when the intent carried no "jid" extra.
     */
    boolean noJid = false;
    
    /**
     * Replaced in onCreate by the intent's "jid" extra and null when that extra is missing.
     */
    String jid = "";
    
    /**
     * Registers payReceiver for six actions. Each of them only clears the loading indicator.
     */
    private void registerGiftReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.GIFT_LIST_CHANGED);
        filter.addAction(BroadcastActions.GIFT_REQUEST_FAILED);
        filter.addAction(BroadcastActions.GOLD_BALANCE_CHANGED);
        filter.addAction(BroadcastActions.PAY_SUCCESS);
        filter.addAction(BroadcastActions.PAY_FAILED);
        filter.addAction(BroadcastActions.ASSET_RESULT);
        registerReceiver(payReceiver, filter);
    }
    
    String logTag = "RecieveGiftsAcivity";

	/**
	 * giftItems backs the send adapter. receivedGifts accumulates every received page, and its
	 * size is the next request offset.
	 */
	ArrayList giftItems = new ArrayList();
	ArrayList receivedGifts = new ArrayList();

	SendGiftAdapter adapter = null;
	private PhotoInfo photoInfo = null;

	final void showConfirmDialog() {
		final ConfirmDialog dialog = ConfirmDialog.create(this, false);
		dialog.setMessage(getString(R.string.system_pw_tip));
		dialog.setHint(getString(R.string.system_pw_hint));

		dialog.setOnDlgClickListener(new ConfirmDialog.OnDlgClickListenter() {

			@Override
			public void onClick(int which) {
			}
		});
		dialog.show();
	}

	/**
	 * Formats nomarl_gift with getGiftCount(), which is priceText minus any positive discount.
	 * App.useSimpleDialog chooses a ConfirmDialog over a CommonDialog. In both dialogs every
	 * button only dismisses.
	 */
	final void showSendGiftDialog() {
		final Resources resources = getResources();
		final String gift = resources.getString(R.string.nomarl_gift);
		String strGold = String.format(gift, getGiftCount());
		if (!App.useSimpleDialog) {
			final CommonDialog dialog = new CommonDialog(
					RecieveGiftsAcivity.this, false, false, getResources()
							.getString(R.string.pay_dlg_title), strGold, null);
			dialog.setPositiveText(getString(R.string.GOLD_TO_PAY_BUTTON));
			dialog.setPositiveBackground(R.drawable.btn_blue_normal);
			dialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setNegativeListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else {
			final ConfirmDialog dialog = ConfirmDialog.create(this, false);
			dialog.setTitle(getString(R.string.pay_dlg_title));
			dialog.setMessage(strGold);
			dialog.setOnDlgClickListener(new ConfirmDialog.OnDlgClickListenter() {
				@Override
				public void onClick(int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * The avatar is loaded under logTag, the same tag that onDestroy passes to clearCache.
	 */
	private void loadUserHeader() {
		String imageDownloadUrl = App.getImageUrl(App.myVcard.getAvatar());
		avatarView.loadImage(imageDownloadUrl, false, 10.0f, logTag);
		nameView.setText(App.myVcard.getNick());
	}

	/**
	 * rcVipGift selects the SEND_VIP_GIFT_TIP text and the VIP shortage; any other type uses
	 * nomarl_gift and the ordinary shortage. getPrice reads priceText, so onSendGift sets
	 * priceText before it calls this method.
	 */
	private void showPayDialog(int type) {
		final Resources resources = getResources();
		boolean vip = false;
		String tiping = resources.getString(R.string.nomarl_gift);
		if (type == rcVipGift) {
			tiping = resources.getString(R.string.SEND_VIP_GIFT_TIP);
			vip = true;
		}
		String strGold = String.format(tiping, getPrice(vip));
		if (!App.useSimpleDialog) {
			final CommonDialog dialog = new CommonDialog(
					RecieveGiftsAcivity.this, false, false, getResources()
							.getString(R.string.pay_dlg_title), strGold, null);
			dialog.setPositiveText(getString(R.string.GOLD_TO_PAY_BUTTON));
			dialog.setPositiveBackground(R.drawable.btn_blue_normal);
			dialog.setPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setNegativeListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else {
			final ConfirmDialog dialog = ConfirmDialog.create(this, false);
			dialog.setMessage(strGold);
			dialog.setTitle(getString(R.string.pay_dlg_title));
			dialog.setOnDlgClickListener(new ConfirmDialog.OnDlgClickListenter() {
				@Override
				public void onClick(int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Each unregister has its own try, so if one receiver is not registered and throws, the other
	 * is still unregistered.
	 */
	@Override
	public void onRelease() {
		super.onRelease();
		try {
			unregisterReceiver(giftReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
        try {
            unregisterReceiver(payReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
    /**
     * Index 0 shows the send list and its header and hides the received scroll view; index 1 does
     * the reverse. The first page is fetched only while nothing has been received yet, so
     * switching tabs repeatedly sends no new requests. Other indices change nothing.
     */
    @Override
    public void onTabChanged(int index) {
        switch (index) {
        case 0:
            hideViewById(R.id.get_gifts_scrollview);
            showView(giftList);
            showViewById(R.id.get_gifts_header);
            break;
        case 1:
            showViewById(R.id.get_gifts_scrollview);
            hideView(giftList);
            hideViewById(R.id.get_gifts_header);
            if (receivedGifts.size() == 0) {
                registerActions();
            }
            break;
        default:
            break;
        }
    }

	/**
	 * Holds the most recently requested range; registerActions overwrites it on every request.
	 */
	private int giftOffset = 0;
	private int giftEnd = pageSize;
	/**
	 * The analytics event, which records gift id, whether the gift is free and whether notice is
	 * on, fires before the online check, so it is logged even offline.
	 */
	@Override
	public void onSendGift(GiftInfo gift, boolean notice, boolean isvip) {
		if (gift == null)
			return;

		Analytics.onEvent(RecieveGiftsAcivity.this, "SEND_GIFT", 
                new String[] {"礼物ID", "是否免费", "是否全站通告"}, 
                new String[] {gift.getId(), "free".equals(gift.getPayType()) ? "是" : "否", notice ? "是" : "否"});
        
		if (!App.isOnline())
			return;
		if (gift.isOthersOnly()) {
			Toast.makeText(RecieveGiftsAcivity.this,
					R.string.gift_others_only_text, Toast.LENGTH_SHORT).show();
			return;
		}

		// The target is this screen's jid. When the activity was opened without one, the empty
		// check shows the others-only toast and stops.
		UserInfo userInfo = new UserInfo(jid);
		try {
			if (userInfo == null || TextUtils.isEmpty(userInfo.getJid())) {
				Toast.makeText(RecieveGiftsAcivity.this,
						R.string.gift_others_only_text, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			int price;
			// Prefers the price for the current user's vcard and falls back to the gift's base
			// price when that is not a number. If the fallback also fails, the outer catch logs
			// the error and nothing is sent.
			try {
				price = Integer.parseInt(gift.getPriceFor(App.myVcard));
			} catch (NumberFormatException e) {
				price = Integer.parseInt(gift.getPrice());
			}
			// Stored as text so that getPrice and getGiftCount can derive dialog amounts from it
			// later.
			priceText = price+"";
			int rc = rcNormalGift;
			boolean enough;
			if (gift.getGiftType().equals(GiftInfo.TYPE_VIP)) {
				rc = rcVipGift;
				enough = BetValidator.canAffordVipGift(price);
			} else {
				enough = BetValidator.canAffordGift(price);
			}
			// When the gift is affordable, the send request is broadcast, the gift is kept as
			// pendingGift, SEND_GIFT_STARTED is broadcast and loading is shown. giftReceiver hides
			// loading again on SEND_GIFT_RESULT or its other actions.
			if (enough) {
				Intent intent = new Intent();
				intent.setAction(BroadcastActions.SEND_GIFT);
				intent.putExtra("id", gift.getId());
				intent.putExtra("jid", userInfo.getJid());
				intent.putExtra("notice", notice);
				sendBroadcast(intent);
				pendingGift = gift;
				sendBroadcast(new Intent(BroadcastActions.SEND_GIFT_STARTED));
				showLoading();
			} else {
				showPayDialog(rc);
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Ignores the action and the extras and only clears the loading indicator. giftReceiver below
	 * behaves the same way for its own four actions.
	 */
	private BroadcastReceiver payReceiver = new BroadcastReceiver() {
		
        @Override
		public void onReceive(Context context, Intent intent) {
			hideLoading();
		}
	};

	private BroadcastReceiver giftReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			hideLoading();
		}
	};

	/**
	 * Clears loading first, so a later request can still be made after an error code. A non-zero
	 * code changes nothing else. Otherwise the page is appended and the list is shown and
	 * refreshed. If the total is still empty, an error panel appears whose subtitle retries the
	 * request. The footer follows hasMore, and the count line uses the response label and count.
	 */
	@Override
	public void onReceivedGiftsResult(NetResponse response) {
        loading = false;
        hideLoading();
		if (response.getCode() == 0) {
			ArrayList array = (ArrayList) response
					.getData();
			boolean more = response.hasMore();
			if (array != null && array.size() > 0) {
				receivedGifts.addAll(array);
				if (receivedGifts.size() != 0) {
                    if (receivedList.getVisibility() == View.GONE)
                        showView(receivedList);
                    receivedAdapter.notifyDataSetChanged();
                }
			}
			if (receivedGifts.size() == 0) {
                hideView(receivedList);
                findViewById(R.id.get_gifts_error_info).setVisibility(
                        View.VISIBLE);
                setTextResById(R.id.error_icon, R.string.get_gifts_empty);
                setInvisibleById(R.id.error_title);
                showViewById(R.id.error_subtitle);
                setClickListenerById(R.id.error_subtitle, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        registerActions();
                    }
                });
			}
			
			if (more) {
				showView(footerLayout);
			} else {
                hideView(footerLayout);
			}
			
			setCountText(response.getLabel(), response.getCount());
		}
	}

	/**
	 * Order matters. The layout is inflated before any lookup, jid is read before initViews passes
	 * it to the adapter, and loadBitmaps runs before initViews hands the icons over. When online,
	 * a REQUEST_USER_GIFTS broadcast for jid starts the screen's data load under a loading
	 * indicator.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAttachment(TitleBarMode.NON);
        setLeftHidden(true);
		giftCountView = new ALIapJumpUtils(this);
		setLeftImageMode(false);
		setTitleRes(R.string.mgmt_gifts);
		
        App.registerActivity(this, logTag);

		inflateCustomView(R.layout.get_gifts_page);
		IntentFilter filter = new IntentFilter(
				BroadcastActions.GIFT_SETTING_RESULT);
		filter.addAction(BroadcastActions.GIFT_PROFILE_RESULT);
		filter.addAction(BroadcastActions.SEND_GIFT_RESULT);
		filter.addAction(BroadcastActions.NEW_GIFT_RECEIVED);
		registerReceiver(giftReceiver, filter);
		registerGiftReceiver();
		jid = getIntent().getStringExtra("jid");
		if (jid == null) {
			noJid = true;
		}
		loadBitmaps();
		initViews();
        if (App.isOnline()) {
            Intent intent1 = new Intent(BroadcastActions.REQUEST_USER_GIFTS);
            intent1.putExtra("jid", jid);
            sendBroadcast(intent1);
            showLoading();
        }
	}

	/**
	 * Recycles the icons, releases the send adapter and clears the image cache entries loaded
	 * under logTag.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycleBitmaps();
		if (adapter != null) {
			adapter.release();
			adapter = null;
		}
		App.getApp(RecieveGiftsAcivity.this).getImageLoader().clearCache(true, logTag);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

    @Override
    public void onBalanceChanged() {
    }

    /**
     * Parses priceText only when it is digits alone. A positive discount is then subtracted. For
     * example, "50" with a discount of 5 gives 45. An empty or non-numeric priceText gives 0.
     */
    public int getGiftCount() {
        int result = 0;
        if (priceText != null && priceText.length()>0 && priceText.matches("\\d*")) {
            result = Integer.parseInt(priceText);
            if (discount > 0) {
                result = (int) (result - discount);
            }
        }
        return result;
    }
    
    public long getPrice(boolean vip) {
        long result = 0;
        // Only a non-empty, all-digit priceText is parsed, so "" or "12a" gives 0. A digit string
        // beyond int range still makes parseInt throw.
        if (priceText != null && priceText.length()>0 && priceText.matches("\\d*")) {
            int price = Integer.parseInt(priceText);
            result = vip ? BetValidator.getVipGiftShortage(price) : BetValidator.getGiftShortage(price);
        }
        // The absolute value means the returned amount is non-negative whatever sign BetValidator
        // returns. For example, -30 becomes 30.
        return Math.abs(result);
    }

    /**
     * Called from onDestroy. It recycles the five icons that loadBitmaps created.
     */
    @Override
    public void recycleBitmaps() {
        super.recycleBitmaps();
        
        BitmapRecycler.recycle(sendIcon);
        BitmapRecycler.recycle(receiveIcon);
        BitmapRecycler.recycle(defaultIcon);
        BitmapRecycler.recycle(vipIcon);
        BitmapRecycler.recycle(bgIcon);
    }
    
    @Override
    public void loadBitmaps() {
        super.loadBitmaps();
        sendIcon = DrawableUtil.getBitmapDrawable(R.drawable.sent);
        receiveIcon = DrawableUtil.getBitmapDrawable(R.drawable.received);
        defaultIcon = DrawableUtil.getBitmapDrawable(R.drawable.default_user_head);
        vipIcon = DrawableUtil.getBitmapDrawable(R.drawable.crown);
        bgIcon = DrawableUtil.getBitmapDrawable(R.drawable.crown);
    }

    /**
     * The value -1 makes getGiftCount subtract nothing until a positive discount is set.
     */
    private long discount = -1;
    private long balance = -1;
    /**
     * Codes passed to showPayDialog; only rcVipGift changes its text and shortage calculation.
     */
    private final int rcVipGift = 602;
    private final int rcNormalGift = 601;
    private final int pendingCodeA = 0x00000260;
    private final int pendingCodeB = 0x00000263;
    private final int pendingCodeC = 0x00000264;
    /**
     * Starts as "0", so dialog amounts are 0 until onSendGift stores a price.
     */
    private String priceText = "0";
    
    @Override
    public void finish() {
        super.finish();
    }
}
