/*
 * Lets the user pick an institution from a list fetched from the server, then moves on to the
 * grade picker. onCreate jumps straight to the subject picker when a stored institution already
 * exists; otherwise it wires the views and the side drawer. onResume posts the list request on
 * every visit, and onRequestLoadSuccessful parses the reply, restores the stored choice and
 * installs a new adapter. displaySelectedInstitution keeps selectedInstitutionId and
 * selectedInstitutionName in step with the items' selected flags. The continue button persists
 * that pair through Commons before starting the next screen.
 */
package rs.rts.mojaskola;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.testcustomwidgetslibrary.CustomImageView;
import com.example.testcustomwidgetslibrary.CustomTextView;
import com.example.testcustomwidgetslibrary.LoadingDialogProgressStyleEnum;
import com.example.testcustomwidgetslibrary.RequestListener;
import com.example.testcustomwidgetslibrary.RequestTypeOfExpectedResponseEnum;
import com.example.testcustomwidgetslibrary.Requests;
import com.example.testcustomwidgetslibrary.exception.TagException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rs.rts.mojaskola.adapter.IzborInstitucijaAdapter;
import rs.rts.mojaskola.model.Institucija;

public class IzborInstitucijeActivity extends AppCompatActivity implements RequestListener {

    private Activity activity;

    private RecyclerView recyclerView;
    private CustomTextView button;
    private CustomTextView promeniPodesavanja;
    private CustomImageView backArrow;

    private List<Institucija> listaInstitucija;

    private IzborInstitucijaAdapter adapter;
    private LinearLayoutManager linearLayoutManager;

    private Requests requests;

    /**
     * −1 means nothing is chosen yet. The continue button and onResume test for this value.
     */
    private int selectedInstitutionId = -1;
    private String selectedInstitutionName;

    private DrawerLayout drawer;
    private ActionBarDrawerToggle drawerToggle;
    private LinearLayout drawerLayout, usloviLayout, pravilaLayout, oAplikacijiLayout, menuTopLayout, podesavanjaLayout, backLayout;

    private boolean isFromLekcije;
    private boolean isFromPredmeti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        setContentView(R.layout.activity_izbor_institucije);

        // finish() does not return from onCreate, so the view setup below still runs for this
        // instance.
        if (Commons.getInstitution(this) != null) {
            startActivity(new Intent(this, IzborPredmetaActivity.class));
            finish();
        }

        button = findViewById(R.id.dalje);
        recyclerView = findViewById(R.id.recycler_izbor_institucija);
        drawer = findViewById(R.id.drawer);
        drawerLayout = findViewById(R.id.layout_drawer);
        promeniPodesavanja = findViewById(R.id.promeni_podesavanja);
        usloviLayout = findViewById(R.id.uslovi_layout);
        pravilaLayout = findViewById(R.id.pravila_layout);
        oAplikacijiLayout = findViewById(R.id.o_aplikaciji_layout);
        menuTopLayout = findViewById(R.id.ime_institucije_layout);
        podesavanjaLayout = findViewById(R.id.podesavanja_layout);
        backArrow = findViewById(R.id.back);
        backLayout = findViewById(R.id.back_layout);

        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        initDrawer();

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Without a selection only a toast is shown. With one, the id and name are saved
                // to preferences and also passed as extras. This activity is not finished, so Back
                // returns here.
                if (selectedInstitutionId > -1) {
                    Commons.saveInstitutionIdAndName(IzborInstitucijeActivity.this, selectedInstitutionId, selectedInstitutionName);
                    Intent intent = new Intent(IzborInstitucijeActivity.this, IzborRazredaActivity.class);
                    Bundle extras = new Bundle();
                    extras.putInt("idInstitucije", selectedInstitutionId);
                    extras.putString("imeInstitucije", selectedInstitutionName);
                    intent.putExtras(extras);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, "Изаберите институцију", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The back row, settings row and institution-name header are hidden here, since no
        // institution is chosen on this screen.
        backLayout.setVisibility(View.GONE);
        podesavanjaLayout.setVisibility(View.GONE);
        menuTopLayout.setVisibility(View.GONE);

        usloviLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IzborInstitucijeActivity.this, UsloviKoriscenjaActivity.class);
                startActivity(intent);
            }
        });

        pravilaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IzborInstitucijeActivity.this, PravilaPrivatnostiActivity.class);
                startActivity(intent);
            }
        });

        oAplikacijiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IzborInstitucijeActivity.this, OAplikacijiActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed only when isFromPredmeti is true; otherwise it behaves normally.
        if (!isFromPredmeti) {
            super.onBackPressed();
        }
    }

    private void initDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // The hamburger indicator is disabled, so the drawer opens through onMenuClick rather than
        // the toolbar icon.
        drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.open, R.string.close);
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.setDrawerIndicatorEnabled(false);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Toggles the drawer panel on the END side. Open state is checked by gravity, while opening
     * and closing target the drawerLayout panel view.
     */
    public void onMenuClick(View view) {
        if (drawer == null) {
            initDrawer();
        }
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(drawerLayout);
        } else {
            drawer.openDrawer(drawerLayout);
        }
    }

    /**
     * Marks only the item at position as selected and records its id and name. For example,
     * position 2 in a list of 4 sets item 2 and clears items 0, 1 and 3. The continue button is
     * then enabled at full opacity.
     */
    public void displaySelectedInstitution(int position) {
        button.setEnabled(true);
        button.setAlpha(1.0f);

        for (int i = 0; i < listaInstitucija.size(); i++) {
            if (i == position) {
                listaInstitucija.get(i).setSelected(true);
                selectedInstitutionId = listaInstitucija.get(i).getInstitution_id();
                selectedInstitutionName = listaInstitucija.get(i).getName();
            } else {
                listaInstitucija.get(i).setSelected(false);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ucitavanjeListeInstitucija();
        // The button stays disabled and half transparent until a selection exists. A choice
        // restored from preferences arrives later, with the response, and sets the id without
        // re-enabling it here.
        if (selectedInstitutionId == -1) {
            button.setEnabled(false);
            button.setAlpha(.5f);
        }
        // Closes a drawer left open when the user returns from a drawer link.
        if (drawer != null) {
            if (drawer.isDrawerOpen(Gravity.END)) {
                drawer.closeDrawer(drawerLayout);
            }
        }
    }

    private void ucitavanjeListeInstitucija() {
        // One Requests instance is created lazily and reused for every reload.
        if (requests == null) {
            requests = new Requests(this, true);
        }
        try {
            // From API 21 on, the loading dialog uses MyAlertDialogStyle2; older versions use
            // MyAlertDialogStyle. Both calls send a null body with the "odabirInstitucije" tag and
            // expect a JSON object.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                requests.createPostRequest(Commons.URL_IZBOR_INSTITUCIJA, null, RequestTypeOfExpectedResponseEnum.JSON_OBJECT,
                        true, this, true, Commons.LOADING_MESSAGE, R.style.MyAlertDialogStyle2, LoadingDialogProgressStyleEnum.STYLE_SPINNER, true, Commons.CONTENT_TYPE, null, "odabirInstitucije");
            } else {
                requests.createPostRequest(Commons.URL_IZBOR_INSTITUCIJA, null, RequestTypeOfExpectedResponseEnum.JSON_OBJECT,
                        true, this, true, Commons.LOADING_MESSAGE, R.style.MyAlertDialogStyle, LoadingDialogProgressStyleEnum.STYLE_SPINNER, true, Commons.CONTENT_TYPE, null, "odabirInstitucije");
            }
        } catch (TagException e) {
            e.printStackTrace();
        }
    }

    private void createAdapter() {
        // A null or empty list leaves any previous adapter in place, so a successful reply with no
        // institutions does not clear the screen.
        if (listaInstitucija != null && listaInstitucija.size() > 0) {
            adapter = new IzborInstitucijaAdapter(activity, listaInstitucija);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * A "result" of 0 means success. A missing or non-numeric "result" makes parseInt throw
     * NumberFormatException, which is caught like a JSONException and leaves the list as it was.
     */
    @Override
    public void onRequestLoadSuccessful(Object result, String requestTag) {
        Gson gson = new Gson();
        try {
            JSONObject json = new JSONObject(result.toString());
            int status = Integer.parseInt(json.optString("result"));

            if (status == 0) {
                // Gson maps the "institutions" array into a new list that replaces the old one.
                // Any selected flags set by earlier taps are lost unless the stored choice below
                // restores them.
                String list = json.getJSONArray("institutions").toString();
                listaInstitucija = gson.fromJson(list, new TypeToken<ArrayList<Institucija>>() {
                }.getType());

                // Restores the stored choice, id and name, as the highlighted item. If the stored
                // id is absent from the new list, nothing is highlighted, but
                // selectedInstitutionId still holds that id.
                if (Commons.getInstitutionId(this) > -1) {
                    selectedInstitutionId = Commons.getInstitutionId(this);
                    selectedInstitutionName = Commons.getInstitutionName(this);
                    for (int i = 0; i < listaInstitucija.size(); i++) {
                        if (listaInstitucija.get(i).getInstitution_id() == Commons.getInstitutionId(this))
                            listaInstitucija.get(i).setSelected(true);
                        else
                            listaInstitucija.get(i).setSelected(false);
                    }

                }
                // A new adapter is built on each successful load instead of notifying the old one,
                // so displaySelectedInstitution's notify applies to this instance.
                createAdapter();
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestLoadFailed(Object result, String requestTag) {
        // On failure the current list, adapter and selection stay as they were.
        System.out.println();
    }
}
