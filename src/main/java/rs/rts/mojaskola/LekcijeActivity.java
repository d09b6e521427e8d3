/*
 * Shows the lessons of one course. onCreate binds the views, fills the side-menu labels from the
 * stored institution and grade, reads the course id and subject name from the launching intent,
 * then calls ucitavanjeLekcija. That method posts course_id through Requests with the tag
 * "listaLekcija". The reply arrives in onRequestLoadSuccessful, which turns the "lessons" array
 * into Lekcija objects with Gson and hands them to ListaLekcijaAdapter on the RecyclerView.
 * onMenuClick, onBackPressed and onResume all open or close the same end-edge drawer held in the
 * drawer field.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rs.rts.mojaskola.adapter.ListaLekcijaAdapter;
import rs.rts.mojaskola.model.Institucija;
import rs.rts.mojaskola.model.Lekcija;
import rs.rts.mojaskola.model.Razred;

public class LekcijeActivity extends AppCompatActivity implements RequestListener {

    /**
     * Reference to this screen, passed wherever an Activity or Context is needed, including inside
     * the anonymous click listeners.
     */
    private Activity activity = this;
    private CustomTextView brLekcija, promeniPodesavanja, predmet, razredMenu, institucijaImeMenu;
    private RecyclerView recyclerView;
    private ListaLekcijaAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set only by a successful response with status 0; until then it is null. It is the same list
     * the adapter displays.
     */
    private List<Lekcija> listaLekcija;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle drawerToggle;
    private LinearLayout drawerLayout, usloviLayout, pravilaLayout, oAplikacijiLayout;
    private int courseId, brojLekcija;
    private String imePredmeta, gradeName, imeInstitucije;
    private CustomImageView backArrow;
    /**
     * Created on the first load and reused by any later load.
     */
    private Requests requests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_lekcija);

        recyclerView = findViewById(R.id.lekcije_recycler);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        promeniPodesavanja = findViewById(R.id.promeni_podesavanja);
        razredMenu = findViewById(R.id.menu_razred);
        institucijaImeMenu = findViewById(R.id.ime_institucije_menu);
        backArrow = findViewById(R.id.back);
        drawer = findViewById(R.id.drawer);
        drawerLayout = findViewById(R.id.layout_drawer);
        usloviLayout = findViewById(R.id.uslovi_layout);
        pravilaLayout = findViewById(R.id.pravila_layout);
        oAplikacijiLayout = findViewById(R.id.o_aplikaciji_layout);
        brLekcija = findViewById(R.id.broj_lekcija);
        predmet = findViewById(R.id.ime_predmeta);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LekcijeActivity.this.finish();
            }
        });

        // Stored institution and grade selection. Either may be null, and then its menu label
        // keeps the layout's default text.
        Institucija institucija = Commons.getInstitution(activity);
        Razred razred = Commons.getRazred(activity);

        if (getIntent() != null && getIntent().getExtras() != null) {
            // getInt yields 0 when the key is missing, so a launch without "courseId" still sends
            // a request, with course_id 0.
            courseId = getIntent().getExtras().getInt("courseId");
            imePredmeta = getIntent().getExtras().getString("imePredmeta");
        }

        // The subject title is replaced only when the launcher supplied a name.
        if (imePredmeta != null) {
            predmet.setText(imePredmeta);
        }

        if (razred != null) {
            razredMenu.setText(razred.getName());
        }

        if (institucija != null) {
            institucijaImeMenu.setText(institucija.getName());
        }

        promeniPodesavanja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Commons.handleChangeSettingsClick(activity);
            }
        });

        usloviLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drawer links open their screens on top of this one; onResume closes the drawer
                // when the user comes back.
                Intent intent = new Intent(activity, UsloviKoriscenjaActivity.class);
                startActivity(intent);
            }
        });

        pravilaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PravilaPrivatnostiActivity.class);
                startActivity(intent);
            }
        });

        oAplikacijiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, OAplikacijiActivity.class);
                startActivity(intent);
            }
        });

        // Called last, after all views are bound, because the success callback writes into
        // brLekcija and recyclerView.
        ucitavanjeLekcija();

    }

    @Override
    public void onBackPressed() {

        // Back first closes an open drawer; only a press while it is closed leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(drawerLayout);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Makes the toolbar the action bar and registers a drawer toggle with its indicator turned
     * off, so the drawer opens only through onMenuClick. The title is hidden so the toolbar shows
     * just the layout's own views.
     */
    private void initDrawer() {
        Toolbar toolbar = findViewById(R.id.toolbar_main);

        if  (toolbar != null) {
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

    /**
     * Public and taking a View, so the layout can use it as a click handler. It closes the drawer
     * if it is open at the end edge and opens it otherwise.
     */
    public void onMenuClick(View view) {

        if (drawer == null) {
            initDrawer();
        }
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(drawerLayout);
        } else {
            drawer.openDrawer(drawerLayout);
        }
    }

    protected void onResume() {
        super.onResume();

        // A screen opened from the drawer may return while the drawer is still open; closing it
        // here shows the lesson list again.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(drawerLayout);
        }
    }

    private void ucitavanjeLekcija() {

        if (requests == null) {
            requests = new Requests(activity, true);
        }

        // Prepare parameters
        Map<String, Object> params = new HashMap<>();
        // The course id is the only parameter sent.
        params.put("course_id", courseId);

        try {
            // The two branches differ only in the dialog style: MyAlertDialogStyle2 on Lollipop
            // (API 21) and later, MyAlertDialogStyle below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                requests.createPostRequest(
                        Commons.URL_IZBOR_LEKCIJE,
                        params,
                        RequestTypeOfExpectedResponseEnum.JSON_OBJECT,
                        true,
                        activity,
                        true,
                        Commons.LOADING_MESSAGE,
                        R.style.MyAlertDialogStyle2,
                        LoadingDialogProgressStyleEnum.STYLE_SPINNER,
                        true,
                        Commons.CONTENT_TYPE,
                        null,
                        "listaLekcija"
                );
            } else {
                requests.createPostRequest(
                        Commons.URL_IZBOR_LEKCIJE,
                        params,
                        RequestTypeOfExpectedResponseEnum.JSON_OBJECT,
                        true,
                        activity,
                        true,
                        Commons.LOADING_MESSAGE,
                        R.style.MyAlertDialogStyle,
                        LoadingDialogProgressStyleEnum.STYLE_SPINNER,
                        true,
                        Commons.CONTENT_TYPE,
                        null,
                        "listaLekcija"
                );
            }

        } catch (TagException e) {
            // A TagException is only printed; nothing else here reacts to it.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestLoadSuccessful(Object result, String requestTag) {

        Gson gson = new Gson();
        try {
            // Parse response to JSON object
            JSONObject jsonObject = new JSONObject(result.toString());
            // The status arrives as a string field. A missing or non-numeric "result" makes
            // parseInt throw NumberFormatException, which is caught below.
            int status = Integer.parseInt(jsonObject.optString("result"));
            // Only status 0 counts as success; any other value leaves the screen unchanged.
            if (status == 0) {

                // A missing "lessons" array throws JSONException, caught below like a bad status.
                JSONArray jsonArray = jsonObject.getJSONArray("lessons");
                String jsonList = jsonArray.toString();

                // The anonymous TypeToken subclass keeps the generic type ArrayList<Lekcija>, so
                // Gson builds Lekcija objects rather than maps.
                Type listType = new TypeToken<ArrayList<Lekcija>>(){}.getType();
                listaLekcija = gson.fromJson(jsonList, listType);

                // Example: a reply with "result" "0" and three lessons sets the count label to 3
                // and shows three rows. An empty array leaves both the label and the list as they
                // were.
                if (listaLekcija != null && listaLekcija.size() > 0) {
                    brLekcija.setText(String.valueOf(listaLekcija.size()));
                    adapter = new ListaLekcijaAdapter(activity, listaLekcija);
                    recyclerView.setAdapter(adapter);
                }

            }


        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestLoadFailed(Object result, String requestTag) {
        // On failure the only effect is a blank line on standard output; the list and count stay
        // as they were.
        System.out.println();
    }
}
