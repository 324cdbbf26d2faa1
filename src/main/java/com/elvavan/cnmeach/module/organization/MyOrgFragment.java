/*
 * Shows either the user's own organization page or a placeholder page as child fragments inside
 * the container layout. On every resume it hides whichever children are attached, then reads
 * TalreraService.instance.myOrganization. A valid organization gets an OrganizationDetailFragment
 * for its id, rebuilt only when the id changes; otherwise an OrgNoneFragment is shown. Both
 * children are found again by tag, and the XMPP event handlers forward to the detail fragment
 * whenever a reference to one exists.
 */
package com.elvavan.cnmeach.module.organization;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseFragment;
import com.elvavan.cnmeach.common.base.TitleBarActivity;

import net.calnovan.ALXmppEvent;
import net.calnovan.TalreraService;

public class MyOrgFragment extends BaseFragment {
    private RelativeLayout container;
    private OrgNoneFragment orgNoneFragment;
    private OrganizationDetailFragment orgDetailFragment;
    /**
     * The org id the current detail fragment was built for. It is compared with the service's id
     * to decide whether that fragment must be replaced.
     */
    private String detailOrgId;

    /**
     * These tags are used both when adding children and in findFragmentByTag, so the two uses must
     * match.
     */
    private String noneFragmentTag = "OrgNoneFragment";
    private String detailFragmentTag = "OrgDetailFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(2131427717, null);
        // Requires the host activity to be a TitleBarActivity, or the cast throws.
        mActivity = (TitleBarActivity) getActivity();
        init();
        initUI();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume, so any change in the service's organization state since the
        // last resume switches the page shown.
        showCurrentFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getFragmentTag() {
        return null;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void initUI() {
        container = (RelativeLayout) findViewById(R.id.container);
    }

    @Override
    public void onUpdateRequest() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void setListener() {

    }

    private void showCurrentFragment() {
        // Hiding runs in its own transaction, committed before this one starts. It also reloads
        // both fragment fields from the fragment manager.
        hideFragments();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // All three checks must pass to show the detail page. A missing service, a null
        // organization, or one that isMyOrgAvalidate rejects falls through to the placeholder.
        if (TalreraService.instance != null && TalreraService.instance.myOrganization != null && TalreraService.instance.myOrganization.isMyOrgAvalidate()) {
            String orgid = TalreraService.instance.myOrganization.getId();
            // If the existing detail fragment was built for another id, for example detailOrgId
            // "A" while the service reports "B", it is removed and rebuilt. After this fragment is
            // itself recreated, detailOrgId is null, so a detail fragment found by tag is also
            // replaced.
            if (orgDetailFragment != null && !TextUtils.equals(orgid, detailOrgId)) {
                transaction.remove(orgDetailFragment);
                orgDetailFragment = null;
            }
            if (orgDetailFragment == null) {
                // The org id is fixed when this fragment is created. Later resumes show the same
                // instance while the org id stays the same.
                orgDetailFragment = new OrganizationDetailFragment(orgid, false);
                detailOrgId = orgid;
                transaction.add(R.id.container, orgDetailFragment, detailFragmentTag);
            }
            transaction.show(orgDetailFragment);
        } else {
            if (orgNoneFragment == null) {
                orgNoneFragment = new OrgNoneFragment();
                transaction.add(R.id.container, orgNoneFragment, noneFragmentTag);
            }
            // The placeholder is only ever hidden, never removed, so the same instance is reused
            // whenever there is no valid organization.
            transaction.show(orgNoneFragment);
        }
        transaction.commit();
    }

    private void hideFragments() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both fields are overwritten with whatever is actually attached under each tag, or null
        // if nothing is. This keeps them correct after the fragment manager recreates the
        // children.
        orgNoneFragment = (OrgNoneFragment) fragmentManager.findFragmentByTag(noneFragmentTag);
        orgDetailFragment = (OrganizationDetailFragment) fragmentManager.findFragmentByTag(detailFragmentTag);
        if (orgNoneFragment != null) {
            transaction.hide(orgNoneFragment);
        }
        if (orgDetailFragment != null) {
            transaction.hide(orgDetailFragment);
        }
        transaction.commit();
    }

    /**
     * This and the handlers below forward only when a detail fragment reference exists. That
     * includes a hidden detail fragment left attached while the placeholder shows, because only an
     * id change removes it.
     */
    public void handleQuerySpectOrg(final ALXmppEvent event) {
        if (orgDetailFragment != null) {
            orgDetailFragment.handleQuerySpectOrg(event);
        }
    }

    public void handleEditOrg(ALXmppEvent event) {
        if (orgDetailFragment != null) {
            orgDetailFragment.handleEditOrg(event);
        }
    }

    public void handleOrganizationFillDating(ALXmppEvent event) {
        if (orgDetailFragment != null) {
            orgDetailFragment.handleOrganizationFillDating(event);
        }
    }

    public void handleShowNewMessageAnimation(final ALXmppEvent event) {
        if (orgDetailFragment != null) {
            orgDetailFragment.handleShowNewMessageAnimation(event);
        }
    }

    public void handleOrgFlagConf(final ALXmppEvent event) {
        if (orgDetailFragment != null) {
            orgDetailFragment.handleOrgFlagConf(event);
        }
    }

    public void handleOrgSign(ALXmppEvent event) {
        if (orgDetailFragment != null) {
            orgDetailFragment.handleOrgSign(event);
        }
    }
}
