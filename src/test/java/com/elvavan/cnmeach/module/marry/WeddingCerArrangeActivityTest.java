/*
 * Runs the wedding arrangement end to end and pins two date helpers. The main test gets an agreed
 * proposal and opens its details page by intent. It then fills in the date, time and vow on
 * WeddingCerArrangeActivity. The date comes from a calendar popup, while the time and vow come
 * from screens whose results are routed back by hand. After submitting, the wedding date the
 * backend keeps for the marriage id must equal the picked day as formatted by
 * DateUtils.getFormatTime. The other two tests check DateUtils.dateInterval across a new year and
 * dateToMillisecond on an afternoon hour.
 */
package com.elvavan.cnmeach.module.marry;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.bigkoo.pickerview.lib.WheelView;
import com.elvavan.cnmeach.BackendRunner;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.SignedIn;
import com.elvavan.cnmeach.common.util.CalendarUtil;
import com.elvavan.cnmeach.common.util.DateUtils;
import com.elvavan.cnmeach.module.chat.OtherAccount;
import com.elvavan.cnmeach.module.home.MainActivity;
import com.elvavan.cnmeach.module.newmarry.EditMarryOathActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

/**
 * The engaged applicant arranges the wedding from the proposal's page: the last day of the month
 * on the calendar, 23:59, a vow; the stand-in keeps the date, which the bride then reads.
 * The proposal's page opens by the intent a "marriage?type=request" link gives (OfflineMsgActivity's
 * gotoPropose): no current stanza parser fills a notice's link buttons.
 */
@RunWith(BackendRunner.class)
public class WeddingCerArrangeActivityTest {

	@Test
	public void theApplicantArrangesTheWeddingDayAndTime() throws Exception {
		MainActivity main = SignedIn.start();
		String me = SignedIn.account().jid;
		SignedIn.backend().store.setProfile(SignedIn.account(), "gold", "1000");
		try (OtherAccount fay = new OtherAccount(SignedIn.backend(), "Fay Bride")) {
			ProposeActivity propose = ProposeActivityTest.proposeFromChat(main, fay);
			propose.findViewById(R.id.confirm).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
			SignedIn.waitFor(() -> "求婚成功".equals(ShadowToast.getTextOfLatestToast()));
			// The agree response carries the marriage id, which is later used to read back the
			// stored wedding date.
			String marryId = fay.iq("set", "jabber:moblove:marriage:response", "<jid>" + me + "</jid><answer>agree</answer>")
					.find("marryid");

			Intent link = new Intent(main, ProposeActivity.class).putExtra("jid", me)
					.putExtra("marJid", fay.account.jid).putExtra("productPro", true);
			ProposeActivity details = Robolectric.buildActivity(ProposeActivity.class, link).setup().get();
			android.widget.TextView arrangeButton = details.findViewById(R.id.wed_weddingCerButton);
			SignedIn.waitFor(() -> details.getString(2131628418).equals(arrangeButton.getText().toString()));
			details.findViewById(R.id.wed_weddingCerButton).performClick();
			WeddingCerArrangeActivity arrange = Robolectric.buildActivity(WeddingCerArrangeActivity.class,
					SignedIn.follow(details)).setup().get();
			String noDate = arrange.getString(R.string.wedding_none_date_view);
			// The screen shows the no-date text once it has loaded, so the date is chosen only
			// after that.
			SignedIn.waitFor(() -> noDate.equals(((android.widget.TextView) arrange.findViewById(R.id.tv_wed_date)).getText().toString()));

			arrange.findViewById(R.id.selectDateRl).performClick();
			PopupWindow calendar = shadowOf(arrange.getApplication()).getLatestPopupWindow();
			GridView days = calendar.getContentView().findViewById(R.id.calendar_grid);
			int last = -1;
			for (int i = 0; i < days.getAdapter().getCount(); i++) {
				Date day = (Date) days.getAdapter().getItem(i);
				// The scan keeps the last grid cell that CalendarUtil.compare accepts against now
				// and that lies in the current month. Cells from neighbouring months shown in the
				// grid are skipped, and last stays -1 if no cell matches.
				if (CalendarUtil.compare(day, new Date()) && day.getMonth() == new Date().getMonth()) {
					last = i;
				}
			}
			shadowOf(days).performItemClick(last);
			// The expected string is formatted from the same cell that was clicked, so the final
			// assertion compares like with like.
			String date = DateUtils.getFormatTime(((Date) days.getAdapter().getItem(last)).getTime());
			calendar.getContentView().findViewById(R.id.confirm_iv).performClick();

			arrange.findViewById(R.id.selectTimeRl).performClick();
			Intent toTime = shadowOf(arrange).getNextStartedActivityForResult().intent;
			SelectWeddingTimeActivity time = Robolectric.buildActivity(SelectWeddingTimeActivity.class, toTime).setup().get();
			((WheelView) time.findViewById(R.id.hour)).scrollBy(23);
			((WheelView) time.findViewById(R.id.minute)).scrollBy(59);
			time.findViewById(R.id.confirm).performClick();
			// The time screen's confirm sets its result, which receiveResult then delivers to the
			// arrangement screen.
			shadowOf(arrange).receiveResult(toTime, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());

			arrange.findViewById(R.id.vowRl).performClick();
			Intent toVow = shadowOf(arrange).getNextStartedActivityForResult().intent;
			EditMarryOathActivity vow = Robolectric.buildActivity(EditMarryOathActivity.class, toVow).setup().get();
			((EditText) vow.findViewById(R.id.et_content)).setText("Till the end of days");
			vow.findViewById(R.id.bt_commit).performClick();
			shadowOf(arrange).receiveResult(toVow, shadowOf(vow).getResultCode(), shadowOf(vow).getResultIntent());

			// right_text submits the arrangement, and the dialog's second centre button confirms
			// it.
			arrange.findViewById(R.id.right_text).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_second_center).performClick();
			SignedIn.waitFor(() -> "提交成功，祝新婚愉快！".equals(ShadowToast.getTextOfLatestToast()));

			// The bride's IQ reads the marriage data by id, and its weddate must match the picked
			// day.
			assertEquals(date, fay.iq("get", "jabber:moblove:marriage:data", "<marryid>" + marryId + "</marryid>").find("weddate"));
		}
	}

	@Test
	public void aDayPickedAcrossTheNewYearIntoALeapYearIsOneDayAway() {
		Calendar today = Calendar.getInstance();
		// Noon on 31 December 2023 to midnight on 1 January 2024 is only 12 hours, but the days
		// are one calendar day apart, so the helper must return 1.
		today.set(2023, Calendar.DECEMBER, 31, 12, 0);
		Calendar picked = Calendar.getInstance();
		picked.set(2024, Calendar.JANUARY, 1, 0, 0);
		assertEquals(1, DateUtils.dateInterval(today.getTimeInMillis(), picked.getTimeInMillis()));
	}

	@Test
	public void aNoonWeddingTimeIsReadAsNoonNotMidnight() {
		Calendar noon = Calendar.getInstance();
		noon.set(2024, Calendar.MAY, 20, 12, 30, 0);
		// Calendar.set leaves the current milliseconds in place, so they are zeroed to match a
		// parse that has none.
		noon.set(Calendar.MILLISECOND, 0);
		// The string's fields are year-month-day-hour-minute. Hour 12 must come back as 12:30 in
		// 24-hour time, not 00:30.
		assertEquals(noon.getTimeInMillis(), DateUtils.dateToMillisecond("2024-05-20-12-30"));
	}
}
