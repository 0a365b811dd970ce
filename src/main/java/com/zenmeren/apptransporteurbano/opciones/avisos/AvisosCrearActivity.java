/*
 * Runs the form that creates or edits an arrival alert. The user picks a stop through an embedded
 * stop-search fragment, a line served by that stop, a start and end time through an embedded time
 * picker, a lead time in minutes and the days to repeat. Each choice is kept in the m_current*
 * fields, and each change calls refreshResumenText so the summary sentence stays in step. Accept
 * checks the network and notification permission, validates the fields, saves the ArrivalAlert
 * inside a database transaction and starts a manual synchronization. Only a successful
 * synchronization, or a failed one once the save has been committed, then schedules the local
 * alarm and closes the screen.
 */
package com.zenmeren.apptransporteurbano.opciones.avisos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SearchView.OnQueryTextListener;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenmeren.apptransporteurbano.FontManager;
import com.zenmeren.apptransporteurbano.IOnNumberPickedListener;
import com.zenmeren.apptransporteurbano.IOnSynchronizationPerformedListener;
import com.zenmeren.apptransporteurbano.R;
import com.zenmeren.apptransporteurbano.StaticResources;
import com.zenmeren.apptransporteurbano.activities.AppTransporteUrbanoActionBarActivity;
import com.zenmeren.apptransporteurbano.lineas.adapters.LineasListAdapter;
import com.zenmeren.apptransporteurbano.model.AppTransporteUrbanoDatabase;
import com.zenmeren.apptransporteurbano.model.ArrivalAlert;
import com.zenmeren.apptransporteurbano.model.ArrivalAlertTable;
import com.zenmeren.apptransporteurbano.model.Line;
import com.zenmeren.apptransporteurbano.model.LineStop;
import com.zenmeren.apptransporteurbano.model.LineStopTable;
import com.zenmeren.apptransporteurbano.notifications.NotificationsPermissionManager;
import com.zenmeren.commons.i18n.I18nUtils;
import com.zenmeren.commons.tracker.TrackerManager;
import com.zenmeren.commons.utils.InfoAlertManager;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.NetworkUtils;
import com.zenmeren.commons.utils.StringUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Gets picked minute counts through IOnNumberPickedListener and synchronization results through
 * IOnSynchronizationPerformedListener. Both callbacks feed the same save flow and its shared
 * fields.
 */
public class AvisosCrearActivity extends AppTransporteUrbanoActionBarActivity
		implements IOnNumberPickedListener, IOnSynchronizationPerformedListener
{
	/**
	 * Debounce window in milliseconds for the stop search: a typed query runs only once its text
	 * has been unchanged for at least this long.
	 */
	private static final long	MINIMUM_CHANGE_TIME	= 1000;									// 1 seg.
	private boolean				m_bSearchMode		= false;

	private MenuItem			m_itemBuscar;
	private SearchView			m_svBuscador;
	private TimePickerFragment	m_frgTime;
	private BuscarAvisosFragment m_frgBuscar;
	private View				m_vCover;

	private Spinner				m_spLineas;
	private ImageView			m_ivLineIcon;
	private TextView			m_tvLinea;
	private TextView			m_tvParada, m_tvHoraInicio, m_tvHoraFin, m_tvHoraAntes, m_tvRepetirValue, m_tvResumenAviso;

	/**
	 * The chosen time window. It stays null until picked or loaded; the summary then shows --:--
	 * and validation refuses to save.
	 */
	private Date				m_currentHoraInicio, m_currentHoraFin;
	private Line				m_currentLine;
	private LineStop			m_currentParada;
	/**
	 * Stop passed in by the launching intent and applied once at the end of onCreate;
	 * m_currentParada is the stop actually saved.
	 */
	private LineStop			m_lineStop;
	/**
	 * Copy of the repetition label text, kept for the summary sentence.
	 */
	private String				m_currentRepeticion;
	/**
	 * Lead time in minutes before arrival; 0 until it is picked or loaded.
	 */
	private int					m_iCurrentMinutos	= 0;
	/**
	 * Selected repeat days as java.util.Calendar day constants (SUNDAY is 1, MONDAY 2, up to
	 * SATURDAY 7), the values both makeRepeticionSelection and aceptarCreacionAviso test.
	 */
	private ArrayList<Integer>	m_currentSchedule	= new ArrayList<Integer>();
	/**
	 * Alert being edited; null for a new alert until a save creates one.
	 */
	private ArrivalAlert		m_currentAviso;

	/**
	 * Highlight color swapped into every translated HTML template in place of the template's
	 * built-in color.
	 */
	private String				m_sTextColor;
	private TextView			m_tvActionAceptar;

	private Handler				m_handler			= new Handler();
	/**
	 * Kept apart from m_handler so that clearing pending searches with
	 * removeCallbacksAndMessages(null) never drops the progress-dismiss or toast posts.
	 */
	private Handler				m_SearchHandler		= new Handler();
	private ProgressDialog		m_progress;
	/**
	 * Set only after a successful save and commit, so a synchronization that ends for any other
	 * reason neither schedules an alarm nor closes the screen.
	 */
	private boolean				m_pendingAviso		= false;
	/**
	 * 24-hour clock, for example 19:05, used for every time shown on the form and in the summary.
	 */
	private SimpleDateFormat	m_sdf				= new SimpleDateFormat("HH:mm");

	/**
	 * Time of the last query change of three or more characters; the delayed search runnable
	 * compares against it.
	 */
	private long				mLastQueryTextChange;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mLastQueryTextChange = 0;
		setContentView(R.layout.activity_avisos_crear);
		if (getAppTransporteUrbanoActionBar() != null)
		{
			// m_sTextColor is set here, and every later template replacement in this class reads
			// it.
			getAppTransporteUrbanoActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.section_pois)));
			m_sTextColor = "#99FFCC";

			getAppTransporteUrbanoActionBar().setHomeButtonEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayHomeAsUpEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowCustomEnabled(true);
			getAppTransporteUrbanoActionBar().setDisplayShowTitleEnabled(false);

			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Custom title view with a centered title and a right-hand Accept action, shown in
			// place of the standard title.
			View titulo = inflater.inflate(R.layout.actionbar_title, null);

			TextView tvAppIcon = (TextView) titulo.findViewById(R.id.actionbar_title_center);
			tvAppIcon.setTypeface(FontManager.getInstance().getRobotoTypeface());
			tvAppIcon.setText(I18nUtils.getTranslatedResource(R.string.TR_ANYADIR_AVISO));

			m_tvActionAceptar = (TextView) titulo.findViewById(R.id.actionbar_title_right);
			m_tvActionAceptar.setTypeface(FontManager.getInstance().getRobotoTypeface());
			m_tvActionAceptar.setText(I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			m_tvActionAceptar.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Saving ends in a server synchronization, so without a network the save is
					// never started.
					if (NetworkUtils.isNetworkAvailable(AvisosCrearActivity.this))
					{
						if (NotificationsPermissionManager.getInstance().checkNotificationPermission(AvisosCrearActivity.this))
						{
							aceptarCreacionAviso();
						}
						else
						{
							// The callback resumes the same save once the permission request has
							// been handled.
							NotificationsPermissionManager.getInstance().requestNotificationPermission(AvisosCrearActivity.this,
									() -> aceptarCreacionAviso());
						}
					}
					else
					{
						InfoAlertManager.showInfoDialog(AvisosCrearActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_RED_NO_DISPONIBLE),
								I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
					}
				}
			});
			m_tvActionAceptar.setVisibility(View.VISIBLE);

			ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			titulo.setLayoutParams(params);
			getAppTransporteUrbanoActionBar().setCustomView(titulo);
		}

		// EXTRA_KEY_AVISO_ID opens a stored alert for editing, and EXTRA_KEY_PARADA_ID preselects
		// a stop; either may be absent.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			if (bundle.containsKey("EXTRA_KEY_AVISO_ID"))
			{
				Long aviso_id = bundle.getLong("EXTRA_KEY_AVISO_ID");
				if (aviso_id != null)
				{
					m_currentAviso = (ArrivalAlert) ArrivalAlertTable.getCurrent().findOneByPk(aviso_id);
				}
			}

			if (bundle.containsKey("EXTRA_KEY_PARADA_ID"))
			{
				Long parada_id = bundle.getLong("EXTRA_KEY_PARADA_ID");
				if (parada_id != null)
				{
					m_lineStop = (LineStop) LineStopTable.getCurrent().findOneByPk(parada_id);
				}
			}
		}

		// Both fragments come from the layout. The time picker starts hidden while the stop search
		// stays shown, so a new alert begins with choosing a stop.
		m_frgBuscar = (BuscarAvisosFragment) getSupportFragmentManager().findFragmentById(R.id.avisos_crear_seleccionar_parada);
		m_frgTime = (TimePickerFragment) getSupportFragmentManager().findFragmentById(R.id.avisos_crear_seleccionar_tiempo);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(m_frgTime);
		ft.commitAllowingStateLoss();

		m_tvParada = (TextView) findViewById(R.id.avisos_crear_form_parada_name);
		m_tvParada.setTypeface(FontManager.getInstance().getRobotoTypeface());
		m_tvParada.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				changeFragmentVisibility(m_frgBuscar, true);
			}
		});

		m_spLineas = (Spinner) findViewById(R.id.avisos_crear_form_line_name);
		m_spLineas.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// Apart from refreshData, this is where m_currentLine changes; the setSelection
				// call in refreshData also ends up here.
				LineasListAdapter adapter = (LineasListAdapter) m_spLineas.getAdapter();
				if (adapter != null)
				{
					Line item = (Line) adapter.getItem(position);
					if (item != null)
					{
						m_currentLine = item;
						refreshResumenText();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{}
		});

		m_tvHoraInicio = (TextView) findViewById(R.id.avisos_activity_crear_hora_inicio);
		m_tvHoraInicio.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Sets the accessibility text. While the field shows the empty placeholder, it is
				// described by its label word instead of read-out dashes. toString on the parsed
				// HTML drops the markup, so the color swap made when the text was set does not
				// affect this comparison.
				if (s != null && !StringUtils.isEmpty(s.toString())
						&& s.toString().equalsIgnoreCase(Html
								.fromHtml(String.format(I18nUtils.getTranslatedResource(R.string.TR_DE_HORA_PLACEHOLDER), "--:--")).toString()))
				{
					m_tvHoraInicio
							.setContentDescription(I18nUtils.getTranslatedResource(I18nUtils.getTranslatedResource(R.string.TR_DE)));
				}
				else
				{
					m_tvHoraInicio.setContentDescription(s.toString());
				}
			}
		});
		m_tvHoraInicio.setTypeface(FontManager.getInstance().getRobotoTypeface());
		// Initial placeholder with dashes, with the template's built-in color replaced by
		// m_sTextColor.
		m_tvHoraInicio.setText(Html.fromHtml(String.format(I18nUtils.getTranslatedResource(R.string.TR_DE_HORA_PLACEHOLDER).replace("#542599", m_sTextColor),
				"--:--")));
		m_tvHoraInicio.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				changeFragmentVisibility(m_frgTime, true);
				// true selects the start field, and the picker gets the current start, which is
				// null when none has been chosen yet.
				m_frgTime.unfoldFragment(true, m_currentHoraInicio);
			}
		});

		m_tvHoraFin = (TextView) findViewById(R.id.avisos_activity_crear_hora_fin);
		m_tvHoraFin.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (s != null && !StringUtils.isEmpty(s.toString()) && s.toString().equalsIgnoreCase(Html
						.fromHtml(String.format(I18nUtils.getTranslatedResource(R.string.TR_A_HORA_PLACEHOLDER), "--:--")).toString()))
				{
					m_tvHoraFin.setContentDescription(
							I18nUtils.getTranslatedResource(I18nUtils.getTranslatedResource(R.string.TR_A)).toLowerCase());
				}
				else
				{
					m_tvHoraFin.setContentDescription(s.toString());
				}
			}
		});
		m_tvHoraFin.setTypeface(FontManager.getInstance().getRobotoTypeface());
		m_tvHoraFin.setText(Html.fromHtml(String.format(I18nUtils.getTranslatedResource(R.string.TR_A_HORA_PLACEHOLDER).replace("#542599", m_sTextColor),
				"--:--")));
		m_tvHoraFin.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				changeFragmentVisibility(m_frgTime, true);
				// false selects the end field, seeded with the current end time.
				m_frgTime.unfoldFragment(false, m_currentHoraFin);
			}
		});

		m_tvHoraAntes = (TextView) findViewById(R.id.avisos_activity_crear_hora_antes);
		m_tvHoraAntes.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (s != null && !StringUtils.isEmpty(s.toString()) && s.toString().equalsIgnoreCase(Html
						.fromHtml(String.format(I18nUtils.getTranslatedResource(R.string.TR_ANTES_HORA_PLACEHOLDER),
								String.format(I18nUtils.getTranslatedResource(R.string.TR_MINS_PLACEHOLDER), "-")))
						.toString()))
				{
					m_tvHoraAntes.setContentDescription(I18nUtils.getTranslatedResource(I18nUtils.getTranslatedResource(R.string.TR_ANTES)));
				}
				else
				{
					m_tvHoraAntes.setContentDescription(s.toString());
				}
			}
		});
		m_tvHoraAntes.setTypeface(FontManager.getInstance().getRobotoTypeface());
		m_tvHoraAntes.setText(Html.fromHtml(String.format(I18nUtils.getTranslatedResource(R.string.TR_ANTES_HORA_PLACEHOLDER).replace("#542599", m_sTextColor),
				String.format(I18nUtils.getTranslatedResource(R.string.TR_MINS_PLACEHOLDER), "-"))));
		m_tvHoraAntes.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int iMinutos = m_iCurrentMinutos;
				// This activity is passed in too, and as an IOnNumberPickedListener it receives
				// the choice in onNumberPicked. The dialog opens on the stored minute count.
				CustomNumberPickerDialog dlg = new CustomNumberPickerDialog(AvisosCrearActivity.this, AvisosCrearActivity.this, iMinutos);
				dlg.show();
			}
		});

		m_tvResumenAviso = (TextView) findViewById(R.id.avisos_activity_crear_resumen_aviso);
		m_tvResumenAviso.setTypeface(FontManager.getInstance().getRobotoTypeface());
		// Applies the inherited section drawable only when a positive resource id has been set.
		if (mSectionColorDrawable > 0)
		{
			m_tvResumenAviso.setBackgroundDrawable(getResources().getDrawable(mSectionColorDrawable));
		}

		RelativeLayout rlRepetir = (RelativeLayout) findViewById(R.id.avisos_activity_crear_repetir_container);
		rlRepetir.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(AvisosCrearActivity.this, SelectRepeticionDaysActivity.class);
				// The current days go out under the same key they come back under; the answer
				// returns in onActivityResult with request code 30004.
				intent.putExtra("EXTRA_KEY_DIAS_PICKED", m_currentSchedule);
				intent.putExtra("EXTRA_KEY_SECTION_COLOR_DRAWABLE", mSectionColorDrawable);
				startActivityForResult(intent, StaticResources.REQUEST_CODE_PICK_DAYS);
			}
		});

		TextView tvRepetir = (TextView) findViewById(R.id.avisos_activity_crear_repetir_label);
		tvRepetir.setTypeface(FontManager.getInstance().getRobotoTypeface());
		tvRepetir.setText(I18nUtils.getTranslatedResource(R.string.TR_REPETIR));

		m_tvRepetirValue = (TextView) findViewById(R.id.avisos_activity_crear_repetir_value);
		m_tvRepetirValue.setTypeface(FontManager.getInstance().getRobotoTypeface());
		m_tvRepetirValue.setText("--");
		m_tvRepetirValue.setTextColor(Color.parseColor(m_sTextColor));

		m_vCover = findViewById(R.id.avisos_crear_cover);

		// When editing, the stop search is skipped and the form is filled from the stored alert.
		if (m_currentAviso != null)
		{
			FragmentTransaction ft2 = getSupportFragmentManager().beginTransaction();
			ft2.hide(m_frgBuscar);
			ft2.commitAllowingStateLoss();
		}

		if (m_currentAviso != null)
		{
			refreshData();
		}

		// Runs after refreshData, so a stop from the intent overrides the stored one and also
		// closes the search fragment.
		if (m_lineStop != null)
		{
			makeSelectionOverParada(m_lineStop);
		}

		setSynchronizationPerformedListener(this);

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Paired with the unregister call in onPause.
		registerAsSynchronizationListener();
	}

	/**
	 * Creates the line adapter on first use, then fills it with the lines of the chosen stop. With
	 * no stop, the adapter keeps whatever it held.
	 */
	private void refreshSpinnerData()
	{

		LineasListAdapter adapter = (LineasListAdapter) m_spLineas.getAdapter();
		if (adapter == null)
		{
			adapter = new LineasListAdapter(this);
			m_spLineas.setAdapter(adapter);
		}

		if (m_currentParada != null)
		{
			adapter.populateAdapter(m_currentParada.getLines());
		}
		adapter.notifyDataSetChanged();
	}

	private void refreshData()
	{
		// Copies the stored alert into the form state.
		m_currentHoraFin = m_currentAviso.getEndDate();
		m_currentHoraInicio = m_currentAviso.getStartDate();
		m_currentLine = m_currentAviso.getLine();
		m_currentParada = m_currentAviso.getLineStop();
		m_currentSchedule = m_currentAviso.getScheduleTypesIdAsIntegerList();
		// A null lead time is read as 0.
		m_iCurrentMinutos = m_currentAviso.getMinutosAntelacion() != null ? m_currentAviso.getMinutosAntelacion().intValue() : 0;

		if (m_currentParada != null)
		{
			m_tvParada.setText(StringUtils.getStringNullSafe(m_currentParada.getName()));
			m_tvParada.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_PARADA) + " - " + m_currentParada.getName());
		}

		// The adapter must hold the stop's lines before getIndexByItem can find the stored line. A
		// result of -1 means the line is not among them, and the selection is left unchanged.
		refreshSpinnerData();
		if (m_currentLine != null)
		{
			LineasListAdapter adapter = (LineasListAdapter) m_spLineas.getAdapter();
			if (adapter != null)
			{
				int iPos = adapter.getIndexByItem(m_currentLine);
				if (iPos != -1)
				{
					m_spLineas.setSelection(iPos);
				}
			}
		}

		if (m_currentHoraInicio != null)
		{
			m_tvHoraInicio.setText(Html.fromHtml(String.format(I18nUtils.getTranslatedResource(R.string.TR_DE_HORA_PLACEHOLDER).replace("#542599", m_sTextColor),
					m_sdf.format(m_currentHoraInicio))));
		}
		else
		{
			m_tvHoraInicio.setText(Html.fromHtml(String.format(I18nUtils.getTranslatedResource(R.string.TR_DE_HORA_PLACEHOLDER).replace("#542599", m_sTextColor),
					"--:--")));
		}

		if (m_currentHoraFin != null)
		{
			m_tvHoraFin.setText(Html.fromHtml(String.format(I18nUtils.getTranslatedResource(R.string.TR_A_HORA_PLACEHOLDER).replace("#542599", m_sTextColor),
					m_sdf.format(m_currentHoraFin))));
		}
		else
		{
			m_tvHoraFin.setText(Html.fromHtml(String.format(I18nUtils.getTranslatedResource(R.string.TR_A_HORA_PLACEHOLDER).replace("#542599", m_sTextColor),
					"--:--")));
		}

		m_tvHoraAntes.setText(Html.fromHtml(String.format(I18nUtils.getTranslatedResource(R.string.TR_ANTES_HORA_PLACEHOLDER).replace("#542599", m_sTextColor),
				String.format(I18nUtils.getTranslatedResource(R.string.TR_MINS_PLACEHOLDER), m_iCurrentMinutos))));

		// Builds the repetition label, which already refreshes the summary; the next call
		// refreshes it again with the same values.
		makeRepeticionSelection();
		refreshResumenText();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_plano_activity, menu);

		// The search item drives the embedded stop-search fragment.
		m_itemBuscar = menu.findItem(R.id.plano_action_search);
		m_itemBuscar.setTitle(I18nUtils.getTranslatedResource(R.string.TR_BUSCAR));
		m_itemBuscar.setIcon(R.drawable.ic_action_search);
		m_svBuscador = (SearchView) MenuItemCompat.getActionView(m_itemBuscar);
		m_svBuscador.setQueryHint(I18nUtils.getTranslatedResource(R.string.TR_BUSCAR));
		MenuItemCompat.setOnActionExpandListener(m_itemBuscar, new MenuItemCompat.OnActionExpandListener()
		{
			@Override
			public boolean onMenuItemActionExpand(MenuItem item)
			{
				m_bSearchMode = true;
				getAppTransporteUrbanoActionBar().setIcon(R.drawable.ic_actionbar_bus_white);
				return true;
			}

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item)
			{
				// Closing the search clears the result list if the search fragment is showing.
				m_bSearchMode = false;
				if (m_frgBuscar.isVisible())
				{
					m_frgBuscar.cleanList(true);
				}

				return true;
			}
		});
		m_svBuscador.setOnQueryTextListener(new OnQueryTextListener()
		{

			@Override
			public boolean onQueryTextSubmit(String query)
			{
				// Submitting searches at once, with no minimum length.
				m_frgBuscar.updateParadasList(query);
				return true;
			}

			@Override
			public boolean onQueryTextChange(final String newText)
			{
				// Typing searches only from three characters on. Each change restarts a one-second
				// delay, and the runnable checks the elapsed time again when it fires. With
				// changes at 0 ms and 400 ms, only the later text is searched, at about 1400 ms.
				// Shorter text leaves any search already scheduled in place.
				if (StringUtils.getStringNullSafe(newText).length() >= 3)
				{
					mLastQueryTextChange = System.currentTimeMillis();
					if (!m_svBuscador.isIconified())
					{
						if (m_frgBuscar != null)
						{
							// Debounce: only search once the text has stopped changing
							m_SearchHandler.removeCallbacksAndMessages(null);
							m_SearchHandler.postDelayed(new Runnable()
							{
								@Override
								public void run()
								{
									if (System.currentTimeMillis() - mLastQueryTextChange >= MINIMUM_CHANGE_TIME)
									{

										LogUtils.d("======> BUSCANDO PARADAS");
										m_frgBuscar.updateParadasList(newText);
									}
								}
							}, MINIMUM_CHANGE_TIME);
						}
					}
				}

				return true;
			}
		});

		// onCreate runs before the menu exists, when both visibility helpers do nothing, so the
		// action bar is brought into line with the search fragment here.
		setActionBarItemsVisibility(m_frgBuscar.isVisible());

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		int id = item.getItemId();
		if (id == android.R.id.home)
		{
			// Calls the base onBackPressed directly, so Up closes the screen even while a fragment
			// is showing, unlike the back key.
			super.onBackPressed();
			return true;
		}
		else if (id == R.id.plano_action_search)
		{

			if (m_frgBuscar.isVisible())
			{
				// The search field is only expanded while the stop search is visible.
				MenuItemCompat.expandActionView(m_itemBuscar);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * With the search fragment shown, the search item is expanded and shown and Accept is hidden;
	 * with it hidden, the item is collapsed and hidden and Accept returns. Before the menu has
	 * been created this does nothing.
	 */
	private void setActionBarItemsVisibility(boolean bisVisible)
	{
		if (m_itemBuscar != null)
		{
			if (bisVisible)
			{
				MenuItemCompat.expandActionView(m_itemBuscar);
				m_itemBuscar.setVisible(true);
				m_tvActionAceptar.setVisibility(View.GONE);
			}
			else
			{
				MenuItemCompat.collapseActionView(m_itemBuscar);
				m_itemBuscar.setVisible(false);
				m_tvActionAceptar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Showing the time picker only makes Accept invisible, so it keeps its space. Hiding the
	 * picker collapses and hides the search item and brings Accept back. Like the other helper, it
	 * does nothing before the menu exists.
	 */
	private void setActionBarItemsVisibilityForTimePicker(boolean bsetVisible)
	{
		if (m_itemBuscar != null)
		{
			if (bsetVisible)
			{
				m_tvActionAceptar.setVisibility(View.INVISIBLE);
			}
			else
			{
				MenuItemCompat.collapseActionView(m_itemBuscar);
				m_itemBuscar.setVisible(false);
				m_tvActionAceptar.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shows or hides a fragment together with the shared cover view. The time picker slides up on
	 * show and down on hide, and the stop search uses the opposite pair. The action bar is then
	 * adjusted by the helper that matches the fragment type.
	 */
	protected void changeFragmentVisibility(Fragment fg, boolean bsetVisible)
	{
		if (bsetVisible)
		{
			m_vCover.setVisibility(View.VISIBLE);
		}
		else
		{
			m_vCover.setVisibility(View.GONE);
		}

		FragmentTransaction ft3 = getSupportFragmentManager().beginTransaction();

		boolean banimation = false;
		if (fg instanceof TimePickerFragment)
		{
			banimation = true;
			ft3.setCustomAnimations(R.anim.push_up_in, R.anim.push_down_out);
		}
		else
		{
			banimation = false;
			ft3.setCustomAnimations(R.anim.push_down_in, R.anim.push_up_out);
		}

		if (bsetVisible)
		{
			ft3.show(fg);
		}
		else
		{
			ft3.hide(fg);
		}

		// commitAllowingStateLoss lets this run from callbacks that may arrive after the state has
		// been saved; in that case the change can be lost.
		ft3.commitAllowingStateLoss();

		if (banimation)
		{
			this.setActionBarItemsVisibilityForTimePicker(bsetVisible);
		}
		else
		{
			this.setActionBarItemsVisibility(bsetVisible);
		}

	}

	/**
	 * Makes a stop current: closes the search, shows the stop's name, reloads the line spinner
	 * with its lines and refreshes the summary. A null stop changes nothing.
	 */
	public void makeSelectionOverParada(LineStop parada)
	{
		if (parada != null)
		{
			System.out.println("Parada " + parada.getName());
			m_currentParada = parada;

			changeFragmentVisibility(m_frgBuscar, false);
			m_tvParada.setText(StringUtils.getStringNullSafe(m_currentParada.getName()));
			m_tvParada.setContentDescription(I18nUtils.getTranslatedResource(R.string.TR_PARADA) + " - " + m_currentParada.getName());
			refreshSpinnerData();
			refreshResumenText();

		}
	}

	/**
	 * Fills the TR_RESUMEN_AVISO template with the repetition, line alias, stop name, start, end
	 * and lead minutes, in that order. Missing values appear as -- or --:--.
	 */
	private void refreshResumenText()
	{
		String sLinea = m_currentLine != null ? m_currentLine.getAlias() : "--";
		String sParada = m_currentParada != null ? m_currentParada.getName() : "--";

		String sHoraInicio = m_currentHoraInicio != null ? m_sdf.format(m_currentHoraInicio) : "--:--";
		String sHoraFin = m_currentHoraFin != null ? m_sdf.format(m_currentHoraFin) : "--:--";
		String sAntes = String.valueOf(m_iCurrentMinutos);
		SpannableStringBuilder fs = new SpannableStringBuilder(
				Html.fromHtml(String.format(I18nUtils.getTranslatedResource(R.string.TR_RESUMEN_AVISO), StringUtils.getStringNullSafe(m_currentRepeticion),
						sLinea, sParada, sHoraInicio, sHoraFin, sAntes)));

		// Drop the trailing characters left by Html.fromHtml
		try
		{
			fs.delete(fs.length() - 2, fs.length());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		m_tvResumenAviso.setText(fs);

		// Lower-cased copy used for accessibility.
		m_tvResumenAviso.setContentDescription(fs.toString().toLowerCase());
	}

	/**
	 * Joins the StaticResources names of the chosen days with ", " and then prefers shorter
	 * wording. Exactly days 2 to 6 (Monday to Friday) gives TR_ENTRE_SEMANA, and exactly 1 and 7
	 * (Sunday and Saturday) gives TR_FIN_DE_SEMANA. For example, [2, 4] shows two names joined by
	 * a comma, and an empty list shows an empty label.
	 */
	private void makeRepeticionSelection()
	{
		System.out.println("makeRepeticionSelection");
		StringBuilder sbDatos = new StringBuilder();
		for (int i = 0; i < m_currentSchedule.size(); i++)
		{
			System.out.println(m_currentSchedule.get(i));
			Integer iRef = m_currentSchedule.get(i);
			sbDatos.append(StaticResources.getInstance().getRepeticionTipos().get(iRef));
			if (i != m_currentSchedule.size() - 1)
			{
				sbDatos.append(", ");
			}
		}

		if (m_currentSchedule.contains(2) && m_currentSchedule.contains(3) && m_currentSchedule.contains(4) && m_currentSchedule.contains(5)
				&& m_currentSchedule.contains(6) && !m_currentSchedule.contains(7) && !m_currentSchedule.contains(1))
		{
			m_tvRepetirValue.setText(I18nUtils.getTranslatedResource(R.string.TR_ENTRE_SEMANA));
		}
		else if (m_currentSchedule.contains(7) && m_currentSchedule.contains(1) && !m_currentSchedule.contains(2) && !m_currentSchedule.contains(3)
				&& !m_currentSchedule.contains(4) && !m_currentSchedule.contains(5) && !m_currentSchedule.contains(6))
		{
			m_tvRepetirValue.setText(I18nUtils.getTranslatedResource(R.string.TR_FIN_DE_SEMANA));
		}
		else
		{
			m_tvRepetirValue.setText(sbDatos.toString());
		}

		// The summary reads the repetition from the label just set.
		m_currentRepeticion = m_tvRepetirValue.getText() != null ? m_tvRepetirValue.getText().toString() : "--";
		refreshResumenText();
	}

	/**
	 * Hides the time picker, then stores the chosen instant as the start when isInicio is true and
	 * as the end otherwise. Here the template is upper-cased before formatting, unlike the other
	 * places these fields are set.
	 */
	public void onDateTimeSelected(Calendar cal, boolean isInicio)
	{
		changeFragmentVisibility(m_frgTime, false);

		if (isInicio)
		{
			m_currentHoraInicio = new Date(cal.getTimeInMillis());
			m_tvHoraInicio.setText(
					Html.fromHtml(String.format(I18nUtils.getTranslatedResource(R.string.TR_DE_HORA_PLACEHOLDER).replace("#542599", m_sTextColor).toUpperCase(),
							m_sdf.format(m_currentHoraInicio))));
		}
		else
		{
			m_currentHoraFin = new Date(cal.getTimeInMillis());
			m_tvHoraFin.setText(Html.fromHtml(String.format(I18nUtils.getTranslatedResource(R.string.TR_A_HORA_PLACEHOLDER).replace("#542599", m_sTextColor).toUpperCase(),
					m_sdf.format(m_currentHoraFin))));
		}
		refreshResumenText();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes 30002 and 30003 return a stop id that becomes the current stop; 30004
		// returns the repeat days from the repetition screen. Canceled results are ignored.
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == StaticResources.REQUEST_CODE_SCAN_QR || requestCode == StaticResources.REQUEST_CODE_PICK_ITEM)
			{
				if (data != null)
				{
					Bundle bundle = data.getExtras();
					if (bundle != null)
					{
						if (bundle.containsKey("EXTRA_KEY_PARADA_ID"))
						{
							Long lId = bundle.getLong("EXTRA_KEY_PARADA_ID");
							if (lId != null)
							{
								LineStop lineStop = (LineStop) LineStopTable.getCurrent().findOneByPk(lId);
								if (lineStop != null)
								{
									makeSelectionOverParada(lineStop);
								}
							}
						}
					}
				}
			}
			else if (requestCode == StaticResources.REQUEST_CODE_PICK_DAYS)
			{
				if (data != null)
				{
					Bundle bundle = data.getExtras();
					if (bundle != null)
					{
						if (bundle.containsKey("EXTRA_KEY_DIAS_PICKED"))
						{
							// Copies the returned list before use.
							ArrayList<Integer> daysPicked = new ArrayList<Integer>((ArrayList<Integer>) bundle.getSerializable("EXTRA_KEY_DIAS_PICKED"));

							System.out.println("<AvisosCrearActivity>");
							for (Integer day : daysPicked)
							{
								System.out.println(day);
							}
							System.out.println("</AvisosCrearActivity>");

							// clear plus addAll keeps the same list object in m_currentSchedule.
							m_currentSchedule.clear();
							m_currentSchedule.addAll(daysPicked);

							makeRepeticionSelection();
						}
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Back closes the time picker first, then the stop search. In the search's favorites state
		// it clears the list instead of closing the search. Otherwise the default handling
		// applies.
		if (m_frgTime.isVisible())
		{
			changeFragmentVisibility(m_frgTime, false);

		}
		else if (m_frgBuscar.isVisible())
		{
			if (m_frgBuscar.isFavoritas())
			{
				m_frgBuscar.cleanList(true);
			}
			else
			{
				changeFragmentVisibility(m_frgBuscar, false);
			}
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onNumberPicked(Integer number)
	{
		if (number != null)
		{
			// Stores the picked value plus one; for example, a pick of 9 gives 10 minutes.
			m_iCurrentMinutos = number.intValue() + 1;
			m_tvHoraAntes.setText(Html.fromHtml(String.format(I18nUtils.getTranslatedResource(R.string.TR_ANTES_HORA_PLACEHOLDER).replace("#542599", m_sTextColor),
					String.format(I18nUtils.getTranslatedResource(R.string.TR_MINS_PLACEHOLDER), m_iCurrentMinutos))));
			refreshResumenText();
		}

	}

	/**
	 * Validates in this order and stops at the first failure: stop, line, both times, end strictly
	 * after start, then at least one day. Times compare as full instants, so a start and end both
	 * at 08:00 are refused. The end-before-start branch shows its dialog and then skips the save,
	 * because the branches form a single chain.
	 */
	private void aceptarCreacionAviso()
	{
		if (m_currentParada == null)
		{
			InfoAlertManager.showInfoDialog(AvisosCrearActivity.this, I18nUtils.getTranslatedResource(R.string.TR_SELECCIONA_UNA_PARADA),
					I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			return;
		}

		else if (m_currentLine == null)
		{
			InfoAlertManager.showInfoDialog(AvisosCrearActivity.this, I18nUtils.getTranslatedResource(R.string.TR_SELECCIONA_UNA_LINEA),
					I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			return;
		}

		else if (m_currentHoraInicio == null || m_currentHoraFin == null)
		{
			InfoAlertManager.showInfoDialog(AvisosCrearActivity.this, I18nUtils.getTranslatedResource(R.string.TR_SELECCIONA_EL_INTERVALO_PARA_RECIBIR_AVISOS),
					I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			return;
		}

		else if (m_currentHoraFin.getTime() <= m_currentHoraInicio.getTime())
		{
			InfoAlertManager.showInfoDialog(AvisosCrearActivity.this,
					I18nUtils.getTranslatedResource(R.string.TR_LA_HORA_DE_FIN_DEBE_SER_POSTERIOR_A_LA_DE_INICIO),
					I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
		}

		else if (m_currentSchedule == null || (m_currentSchedule != null && m_currentSchedule.size() == 0))
		{
			Toast.makeText(AvisosCrearActivity.this, I18nUtils.getTranslatedResource(R.string.TR_DEBES_INDICAR_LOS_DIAS_DE_REPETICION), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		else
		{
			// Save and commit happen inside one transaction, and a failed save rolls it back.
			AppTransporteUrbanoDatabase.getCurrent().beginTransaction();

			if (m_currentAviso == null)
			{
				m_currentAviso = new ArrivalAlert();
				// Only new alerts are marked active; an edited alert keeps its stored state.
				m_currentAviso.setActivo(true);
			}
			m_currentAviso.setLineStop(m_currentParada);
			m_currentAviso.setLine(m_currentLine);
			m_currentAviso.setStartDate(m_currentHoraInicio);
			m_currentAviso.setEndDate(m_currentHoraFin);
			m_currentAviso.setMinutosAntelacion(m_iCurrentMinutos);

			// All seven days are cleared before the selected ones are set, so days removed during
			// an edit end up false.
			m_currentAviso.setLunes(false);
			m_currentAviso.setMartes(false);
			m_currentAviso.setMiercoles(false);
			m_currentAviso.setJueves(false);
			m_currentAviso.setViernes(false);
			m_currentAviso.setSabado(false);
			m_currentAviso.setDomingo(false);

			for (Integer dia : m_currentSchedule)
			{
				if (dia.intValue() == Calendar.MONDAY)
				{
					m_currentAviso.setLunes(true);
				}
				else if (dia.intValue() == Calendar.TUESDAY)
				{
					m_currentAviso.setMartes(true);
				}
				else if (dia.intValue() == Calendar.WEDNESDAY)
				{
					m_currentAviso.setMiercoles(true);
				}
				else if (dia.intValue() == Calendar.THURSDAY)
				{
					m_currentAviso.setJueves(true);
				}
				else if (dia.intValue() == Calendar.FRIDAY)
				{
					m_currentAviso.setViernes(true);
				}
				else if (dia.intValue() == Calendar.SATURDAY)
				{
					m_currentAviso.setSabado(true);
				}
				else if (dia.intValue() == Calendar.SUNDAY)
				{
					m_currentAviso.setDomingo(true);
				}
			}

			// For logging only: prints the start as epoch milliseconds and formatted in UTC.
			LogUtils.d(String.format("AVISOS (%s):: (inicio) ", m_currentAviso.getOid()) + m_currentAviso.getStartDate().getTime());
			Date cDate = new Date(m_currentAviso.getStartDate().getTime());
			DateFormat fecha = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			fecha.setTimeZone(TimeZone.getTimeZone("Etc/UTC"));
			LogUtils.d(String.format("AVISOS:: (inicio convertido)" + fecha.format(cDate)));
			if (m_currentAviso.save().isSuccess())
			{
				AppTransporteUrbanoDatabase.getCurrent().commit();
				m_pendingAviso = true;
				// The progress dialog cannot be canceled; it stays until a synchronization
				// callback or onPause dismisses it.
				m_progress = ProgressDialog.show(this, "", I18nUtils.getTranslatedResource(R.string.TR_CONFIGURANDO_AVISO), true, false);
				// The outcome arrives in onSynchronizationPerformed or
				// onSynchronizationPerformedWithErrors.
				this.launchManualSynchronization(false);

			}
			else
			{
				AppTransporteUrbanoDatabase.getCurrent().rollback();
				InfoAlertManager.showInfoDialog(AvisosCrearActivity.this, I18nUtils.getTranslatedResource(R.string.TR_ERROR_NO_SE_HA_PODIDO_SALVAR_EL_AVISO),
						I18nUtils.getTranslatedResource(R.string.TR_ACEPTAR));
			}
		}
	}

	/**
	 * Cancels any earlier alarm for this alert first, so an edit replaces it. A failure while
	 * canceling is printed and ignored.
	 */
	private void scheduleAviso(ArrivalAlert aviso)
	{
		try
		{
			AvisosUtils.cancelAlarm(AvisosCrearActivity.this, aviso);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		AvisosUtils.scheduleAlarm(AvisosCrearActivity.this, aviso, false);
	}

	/**
	 * Runs the post-save step once: it clears the pending flag, schedules the alarm, finishes the
	 * activity and tracks the event. The success toast is posted to the handler and shown after
	 * finish.
	 */
	@Override
	public void onSynchronizationPerformed()
	{
		dismissProgressDialog();
		if (m_pendingAviso && m_currentAviso != null)
		{
			m_pendingAviso = false;
			scheduleAviso(m_currentAviso);
			finish();
			TrackerManager.getInstance().trackEvent("AVISOS", "AVISO_ADD", "");
			m_handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(AvisosCrearActivity.this, I18nUtils.getTranslatedResource(R.string.TR_AVISO_CREADO_CORRECTAMENTE), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * A failed synchronization after a committed save runs the same post-save step, since the
	 * alert is already stored; without a pending save it only dismisses the progress dialog.
	 */
	@Override
	public void onSynchronizationPerformedWithErrors(String errorMessage)
	{
		dismissProgressDialog();
		if (m_pendingAviso)
		{
			onSynchronizationPerformed();
		}
	}

	/**
	 * The dismissal is posted to m_handler, which was created with the activity, rather than run
	 * on the calling thread.
	 */
	private void dismissProgressDialog()
	{
		if (m_progress != null)
		{
			m_handler.post(new Runnable()
			{
				@Override
				public void run()
				{
					m_progress.dismiss();
				}
			});
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Leaving the screen dismisses the dialog and stops synchronization callbacks until
		// onResume registers again.
		dismissProgressDialog();
		unregisterAsSynchronizationListener();
	}

	@Override
	public void onRequestPermissionsResult(int iRequestCode, String[] sPermissions, int[] iGrantResults)
	{
		super.onRequestPermissionsResult(iRequestCode, sPermissions, iGrantResults);
		// For request 40006, a denial shows a notice and continues the save once the notice is
		// dismissed. A grant, or an empty result array, continues at once.
		if (iRequestCode == StaticResources.PERMISSION_NOTIFICATIONS_REQUEST_CODE)
		{
			if (iGrantResults.length > 0 && iGrantResults[0] != PackageManager.PERMISSION_GRANTED)
			{
				NotificationsPermissionManager.getInstance().showNotificationPermissionNotGranted(this, I18nUtils.getTranslatedResource(R.string.TR_NOTIFICATION_PERMISSION_NOT_GRANTED), new NotificationsPermissionManager.INotificationPermissionManagerListener()
				{
					@Override
					public void onNotificationNotGrantedDialogDismissed()
					{
						aceptarCreacionAviso();
					}
				});
			}
			else
			{
				aceptarCreacionAviso();
			}
		}
	}

}
