/*
 * Shows the help screens in a swipeable ViewFlow with a circle indicator, under a custom centred
 * action-bar title. onCreate wires the views once. onResume calls refreshData, which creates the
 * HelpViewFlowAdapter on first use, reloads its data and hides both the flow and the indicator
 * when the adapter is empty. As IOnClickOnImageListener it opens ImageDetailDialogFragment for a
 * tapped screen, passing only that screen's oid so the dialog looks up the record itself.
 */
package com.zenmeren.apptransporteurbano.help;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.MenuItemCompat;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.help.adapters.HelpViewFlowAdapter;
import com.zenmeren.apptransporteurbano.model.Help;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.genericviewflow.CircleFlowIndicator;
import com.zenmeren.genericviewflow.ViewFlow;

public class HelpActivity extends AppTransporteUrbanoActionBarActivity implements IOnClickOnImageListener {

	private ViewFlow m_viewFlow;
	private CircleFlowIndicator m_indicator;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_help);
		
		// Configuramos la ActionBar
		if (this.getAppTransporteUrbanoActionBar() != null) {
			// The whole block is skipped when there is no action bar. The native title is hidden
			// and replaced by a custom view whose TextView shows the translated title in Roboto.
			this.getAppTransporteUrbanoActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.cl_green_mas_opciones_section)));
			this.getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
			this.getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
			this.getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
			this.getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);
			final View viewActionbar = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.actionbar_title, null);
			final TextView titleTextView = (TextView) viewActionbar.findViewById(R.id.actionbar_title_center);
			titleTextView.setTypeface(FontManager.getInstance().getRobotoTypeface());
			titleTextView.setText(I18nUtils.getTranslatedResource(R.string.TR_AYUDA));
			// MATCH_PARENT with centre gravity lets the custom title span the bar, so the text
			// sits in its middle.
			viewActionbar.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
			this.getAppTransporteUrbanoActionBar().setCustomView(viewActionbar);
		}

		this.m_viewFlow = (ViewFlow) this.findViewById(R.id.help_activity_viewflow);
		this.m_indicator = (CircleFlowIndicator) this.findViewById(R.id.help_activity_viewflow_indicator);
		// Linking the indicator to the flow lets it follow the page currently shown.
		this.m_viewFlow.setFlowIndicator(m_indicator);
		
		// Tooltip de ayuda
		Toast.makeText(this, I18nUtils.getTranslatedResource(R.string.TR_CLICK_PARA_AMPLIAR), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume means changes to the stored help records appear when the user
		// returns to this screen.
		this.refreshData();
	}
	
	private void refreshData() {		
		// The adapter is created once and kept on the ViewFlow; later calls reuse it and only
		// repopulate it.
		HelpViewFlowAdapter adapter = (HelpViewFlowAdapter)this.m_viewFlow.getAdapter();
		if (adapter == null) {
			adapter = new HelpViewFlowAdapter(this);
			this.m_viewFlow.setAdapter(adapter);
		}
		adapter.populateAdapter();
		adapter.notifyDataSetChanged();
		// With no help screens, the flow and its indicator are both hidden instead of showing an
		// empty pager. They become visible again on a later resume once data exists.
		if (adapter.getCount() == 0) {
			this.m_viewFlow.setVisibility(View.GONE);
			this.m_indicator.setVisibility(View.GONE);
		}
		else {
			this.m_viewFlow.setVisibility(View.VISIBLE);
			this.m_indicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		this.getMenuInflater().inflate(R.menu.menu_fake, menu);
		
		MenuItem miFake = menu.findItem(R.id.fake_action);
		// The placeholder item is disabled, so it only carries a content description and cannot be
		// triggered.
		miFake.setEnabled(false);
		MenuItemCompat.setContentDescription(miFake, I18nUtils.getTranslatedResource(R.string.TR_AYUDA));
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The up button behaves like back and closes this screen.
				super.onBackPressed();
				return true;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClickOnHelpScreen(final Help helpScreen) {
		if (helpScreen != null) {
			// Only the oid goes into the arguments. The fragment reloads the Help record from
			// HelpTable in its own onCreate.
			final ImageDetailDialogFragment imageDetailDialogFragment = new ImageDetailDialogFragment();
			final Bundle args = new Bundle();
			args.putLong(ImageDetailDialogFragment.EXTRA_KEY_HELP_IMAGE_ID, helpScreen.getOid());
			imageDetailDialogFragment.setArguments(args);
			imageDetailDialogFragment.show(this.getSupportFragmentManager(), "IMAGE_DETAIL_DIALOG");
		}
	}
	
}
