/*
 * Supplies one settings page per panel action to a ViewPager. getCount follows the length of
 * EasyTouchApplication.PANEL_ACTIONS, and getItem builds a PanelActionFragment that carries the
 * page index as its "action" argument. That fragment shows a single checkbox whose state is read
 * from, and written straight back to, the application's stored flag for that action.
 */
package com.zenvenix.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zenvenix.fasttouch.EasyTouchApplication;

public class PanelSettingPagerAdapter extends FragmentPagerAdapter {
	public PanelSettingPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return EasyTouchApplication.PANEL_ACTIONS.length;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new PanelActionFragment();
		Bundle args = new Bundle();
		// onCreateView reads this key back, so the page position is also the index into
		// PANEL_ACTIONS and into the "panel_" preference key.
		args.putInt("action", position);
		fragment.setArguments(args);
		return fragment;
	}

	public static class PanelActionFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			final int action = getArguments().getInt("action");
			final EasyTouchApplication app = (EasyTouchApplication) getActivity().getApplication();
			CheckBox checkBox = new CheckBox(getActivity());
			checkBox.setText(EasyTouchApplication.PANEL_ACTIONS[action]);
			// An action that was never set reads as on, so every box starts checked until the user
			// clears it.
			checkBox.setChecked(app.isPanelActionOn(action));
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Each toggle is committed at once. EasyTouchService rereads the flags every
					// time it opens the panel, so the change shows on the next open.
					app.setPanelActionOn(action, isChecked);
				}
			});
			return checkBox;
		}
	}
}
