/*
 * Shows the courses for the grade stored through Commons, with the institution and grade names in
 * a side drawer. onCreate binds the views, reads the stored institution and grade, and wires the
 * drawer's settings and info links. Every onResume posts the grade id to the course endpoint with
 * this activity as listener. onRequestLoadSuccessful parses the "courses" array with Gson into
 * listaPredmeta, and createAdapter puts it on the RecyclerView together with the grade and
 * institution names. onMenuClick opens the drawer, or closes it when it is open on its END side.
 */
package rs.rts.mojaskola;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.rts.mojaskola.adapter.IzborPredmetaAdapter;
import rs.rts.mojaskola.model.Institucija;
import rs.rts.mojaskola.model.Predmet;
import rs.rts.mojaskola.model.Razred;

public class IzborPredmetaActivity extends AppCompatActivity implements RequestListener {

    /**
     * The same object as this, typed as Activity and handed to the adapter constructor.
     */
    private Activity activity = this;
    private RecyclerView recyclerView;
    private IzborPredmetaAdapter adapter;
    private List<Predmet> listaPredmeta;
    private LinearLayoutManager linearLayoutManager;
    private Requests requests;
    /**
     * Filled from the stored Razred and left at 0 when none is stored; it is sent as grade_id only
     * when Commons.getGradeId gives -1 or less.
     */
    private int idRazreda;

    private DrawerLayout drawer;
    private LinearLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    private CustomImageView backArrow, menu;
    private CustomTextView razredMenu;
    private CustomTextView imeInstitucijeMenu;
    private CustomTextView promeniPodesavanja;

    private LinearLayout usloviLayout;
    private LinearLayout pravilaLayout;
    private LinearLayout oAplikacijiLayout;
    private LinearLayout backLayout;
    /**
     * gradeName and imeInstitucije come from the stored grade and institution and go to each new
     * adapter; they stay null when nothing is stored.
     */
    private String gradeName;
    private String imeInstitucije;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_izaberi_predmet);

        recyclerView = findViewById(R.id.recycler_izbor_predmeta);
        menu = findViewById(R.id.menu);
        promeniPodesavanja = findViewById(R.id.promeni_podesavanja);
        razredMenu = findViewById(R.id.menu_razred);
        imeInstitucijeMenu = findViewById(R.id.ime_institucije_menu);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        drawer = findViewById(R.id.drawer);
        drawerLayout = findViewById(R.id.layout_drawer);
        usloviLayout = findViewById(R.id.uslovi_layout);
        pravilaLayout = findViewById(R.id.pravila_layout);
        oAplikacijiLayout = findViewById(R.id.o_aplikaciji_layout);
        backArrow = findViewById(R.id.back);
        backLayout = findViewById(R.id.back_layout);

        // The drawer's back row is hidden on this screen.
        backLayout.setVisibility(View.GONE);

        // Either lookup may return null; the matching drawer label then keeps its layout text and
        // the fields keep their defaults.
        Institucija institucija = Commons.getInstitution(this);
        Razred razred = Commons.getRazred(this);

        if (razred != null) {
            idRazreda = razred.getGrade_id();
            gradeName = razred.getName();
            razredMenu.setText(razred.getName());
        }
        if (institucija != null) {
            imeInstitucije = institucija.getName();
            imeInstitucijeMenu.setText(institucija.getName());
        }

        promeniPodesavanja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Commons handles the settings link, with this activity as context.
                Commons.handleChangeSettingsClick(IzborPredmetaActivity.this);
            }
        });

        usloviLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentUslovi  = new Intent(IzborPredmetaActivity.this, UsloviKoriscenjaActivity.class);
                startActivity(intentUslovi);
            }
        });

        pravilaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentPravila = new Intent(IzborPredmetaActivity.this, PravilaPrivatnostiActivity.class);
                startActivity(intentPravila);
            }
        });

        oAplikacijiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IzborPredmetaActivity.this, OAplikacijiActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list follows the
        // grade stored most recently, for example after a return from settings.
        ucitavanjeListePredmeta();
        // After a return from one of the drawer's linked screens, the drawer would otherwise still
        // be open over the list.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(drawerLayout);
        }
    }

    /**
     * Sets the toolbar as the action bar, attaches a drawer toggle with its indicator turned off,
     * and hides the title; only onMenuClick calls it, and only when drawer is null.
     */
    private void initDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.open, R.string.close);
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.setDrawerIndicatorEnabled(false);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    public void onMenuClick(View v) {
        if (null == drawer) {
            initDrawer();
        }
        // The open check looks at the END side, while open and close take the drawer's content
        // view.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(drawerLayout);
        } else {
            drawer.openDrawer(drawerLayout);
        }
    }

    /**
     * Posts a one-entry parameter map to the course URL; the answer comes back in
     * onRequestLoadSuccessful or onRequestLoadFailed, tagged "odabirPredmeta". The Requests object
     * is built once and reused on later resumes.
     */
    private void ucitavanjeListePredmeta() {
        if (null == requests)
            requests = new Requests(this, true);
        Map<String, Object> params = new HashMap<>();
        // An id saved through Commons wins over the one in the stored Razred. For example, a saved
        // id of 4 sends grade_id 4, while -1 falls back to idRazreda, which is 0 when no Razred
        // was stored.
        if (Commons.getGradeId(this) > -1) {
            params.put("grade_id", Commons.getGradeId(this));
        } else {
            params.put("grade_id", idRazreda);
        }
        try {
            // The two calls differ only in the dialog style: MyAlertDialogStyle2 on Lollipop and
            // later, MyAlertDialogStyle below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                requests.createPostRequest(Commons.URL_IZBOR_PREDMETA, params,
                        RequestTypeOfExpectedResponseEnum.JSON_OBJECT, true, this,
                        true, Commons.LOADING_MESSAGE, R.style.MyAlertDialogStyle2, LoadingDialogProgressStyleEnum.STYLE_SPINNER, true, Commons.CONTENT_TYPE, null, "odabirPredmeta");
            } else {
                requests.createPostRequest(Commons.URL_IZBOR_PREDMETA, params,
                        RequestTypeOfExpectedResponseEnum.JSON_OBJECT, true, this,
                        true, Commons.LOADING_MESSAGE, R.style.MyAlertDialogStyle, LoadingDialogProgressStyleEnum.STYLE_SPINNER, true, Commons.CONTENT_TYPE, null, "odabirPredmeta");
            }
        } catch (TagException e) {
            // A TagException is only printed, and the list already on screen stays.
            e.printStackTrace();
        }
    }

    private void createAdapter() {
        // An empty list replaces the previous adapter too, so no stale courses stay visible after
        // a reload that returns nothing; a missing list leaves it in place.
        if (listaPredmeta != null) {
            adapter = new IzborPredmetaAdapter(activity, listaPredmeta, gradeName, imeInstitucije);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onRequestLoadSuccessful(Object response, String oznakaZahteva) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            // optString gives "" when "result" is absent, and Integer.parseInt("") throws
            // NumberFormatException, which is caught with the JSONException; only result 0
            // counts as success.
            if ((Integer.parseInt(jsonObject.optString("result"))) == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("courses");
                String jsonConvert = jsonArray.toString();
                // The TypeToken keeps the element type, so Gson builds Predmet objects rather than
                // generic maps.
                listaPredmeta = gson.fromJson(jsonConvert, new TypeToken<ArrayList<Predmet>>() {}.getType());
                createAdapter();
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestLoadFailed(Object response, String oznakaZahteva) {
        System.out.println();
    }
}
