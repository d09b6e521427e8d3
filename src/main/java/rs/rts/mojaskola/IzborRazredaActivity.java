/*
 * Lets the user pick a grade within the institution passed in the launching intent, then save it.
 * onCreate reads idInstitucije and imeInstitucije from the extras and wires the buttons. Every
 * onResume posts the institution id to the grade endpoint. onRequestLoadSuccessful turns the
 * "grades" array into listaRazreda, marks any grade already stored through Commons, and shows the
 * list. saveSelectedGrade records a choice in selectedGradeId and selectedGradeName and redraws
 * the rows. The save button stores that pair through Commons and opens IzborPredmetaActivity.
 * While selectedGradeId is -1, the save button is disabled and dimmed.
 */
package rs.rts.mojaskola;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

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

import rs.rts.mojaskola.adapter.IzborRazredaAdapter;
import rs.rts.mojaskola.model.Razred;

public class IzborRazredaActivity extends AppCompatActivity implements RequestListener {

    /**
     * The same object as this, typed as Activity and used for the adapter constructor and the
     * toast.
     */
    private Activity activity = this;

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private IzborRazredaAdapter adapter;
    private List<Razred> listaRazreda;
    private Requests requests;

    private DrawerLayout drawer;
    private LinearLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    private CustomImageView backArrow;
    private CustomTextView promeniPodesavanja;
    private CustomTextView sacuvaj;

    private LinearLayout usloviLayout;
    private LinearLayout pravilaLayout;
    private LinearLayout oAplikacijiLayout;
    private LinearLayout menuTopLayout;
    private LinearLayout podesavanjaLayout;

    /**
     * Read from the extras; Bundle.getInt returns 0 for a missing key, so the request then asks
     * for institution 0.
     */
    private int idInstitucije;
    /**
     * -1 means nothing is chosen; any larger value lets the save button proceed. saveSelectedGrade
     * sets it, and so does a load that finds a stored grade.
     */
    private int selectedGradeId = -1;
    private String selectedGradeName;
    /**
     * Only forwarded to IzborPredmetaActivity in the save extras.
     */
    private String imeInstitucije;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_izbor_razreda);

        recyclerView = findViewById(R.id.recycler_izbor_razreda);
        sacuvaj = findViewById(R.id.sacuvaj);
        promeniPodesavanja = findViewById(R.id.promeni_podesavanja);
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        drawer = findViewById(R.id.drawer);
        drawerLayout = findViewById(R.id.layout_drawer);
        usloviLayout = findViewById(R.id.uslovi_layout);
        pravilaLayout = findViewById(R.id.pravila_layout);
        oAplikacijiLayout = findViewById(R.id.o_aplikaciji_layout);
        menuTopLayout = findViewById(R.id.ime_institucije_layout);
        podesavanjaLayout = findViewById(R.id.podesavanja_layout);
        backArrow = findViewById(R.id.back);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only finishes this activity, which returns to the screen that
                // started it.
                finish();
            }
        });

        // Without extras, idInstitucije stays 0 and imeInstitucije stays null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            idInstitucije = getIntent().getExtras().getInt("idInstitucije");
            imeInstitucije = getIntent().getExtras().getString("imeInstitucije");
        }

        sacuvaj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters here. IzborPredmetaActivity reads its grade id back through
                // Commons, so the pair must be saved before that screen starts. The extras carry
                // the same values alongside.
                if (selectedGradeId > -1) {
                    Commons.saveGradeIdAndName(IzborRazredaActivity.this, selectedGradeId, selectedGradeName);
                    Intent intentRazred = new Intent(IzborRazredaActivity.this, IzborPredmetaActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("gradeId", selectedGradeId);
                    bundle.putString("gradeName", selectedGradeName);
                    bundle.putString("imeInstitucije", imeInstitucije);
                    intentRazred.putExtras(bundle);
                    startActivity(intentRazred);
                } else {
                    // With nothing chosen, only a short toast appears and no screen opens.
                    Toast.makeText(activity, "Изаберите разред", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The drawer's settings row and institution header are hidden on this screen.
        podesavanjaLayout.setVisibility(View.GONE);
        menuTopLayout.setVisibility(View.GONE);

        usloviLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentUslovi  = new Intent(IzborRazredaActivity.this, UsloviKoriscenjaActivity.class);
                startActivity(intentUslovi);
            }
        });

        pravilaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentPravila = new Intent(IzborRazredaActivity.this, PravilaPrivatnostiActivity.class);
                startActivity(intentPravila);
            }
        });

        oAplikacijiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IzborRazredaActivity.this, OAplikacijiActivity.class);
                startActivity(intent);
            }
        });

    }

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

    /**
     * Toggles the drawer: closes it when it is open on the END side and opens it otherwise.
     */
    public void onMenuClick(View v) {
        if (null == drawer) {
            initDrawer();
        }
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(drawerLayout);
        } else {
            drawer.openDrawer(drawerLayout);
        }
    }

    /**
     * Marks only the rows whose grade_id equals the chosen one, then enables and undims save. For
     * example, with rows 1, 2 and 3 and a choice of 2, only row 2 ends up selected. listaRazreda
     * must already be loaded, because its size() is read.
     */
    public void saveSelectedGrade(Razred razred) {
        selectedGradeId = razred.getGrade_id();
        selectedGradeName = razred.getName();
        sacuvaj.setEnabled(true);
        sacuvaj.setAlpha(1f);

        for (int i = 0; i < listaRazreda.size(); i++) {
            if (listaRazreda.get(i).getGrade_id() == selectedGradeId) {
                listaRazreda.get(i).setSelected(true);
            } else {
                listaRazreda.get(i).setSelected(false);
            }
        }

        // adapter stays null until a load brings a non-empty list.
        if (null != adapter)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, and leaves the screen only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(drawerLayout);
        } else
            super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // selectedGradeId keeps its value across resumes, so save is dimmed again only while
        // nothing has been chosen.
        if (selectedGradeId == -1) {
            sacuvaj.setEnabled(false);
            sacuvaj.setAlpha(.5f);
        }
        // Reloads the grades on every resume, so the selection is re-marked from the value stored
        // through Commons.
        ucitavanjeListeRazred();
        // After a return from a linked screen, the drawer would otherwise still be open.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(drawerLayout);
        }
    }

    /**
     * Posts institution_id to the grade URL with the tag "odabirRazreda" and this activity as
     * listener; the Requests object is built once and reused.
     */
    private void ucitavanjeListeRazred() {
        if (null == requests)
            requests = new Requests(this, true);

        Map<String, Object> params = new HashMap<>();
        params.put("institution_id", idInstitucije);

        try {
            // The two calls differ only in dialog style, MyAlertDialogStyle2 on Lollipop and later
            // and MyAlertDialogStyle below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                requests.createPostRequest(Commons.URL_IZBOR_RAZREDA, params,
                        RequestTypeOfExpectedResponseEnum.JSON_OBJECT, true, this,
                        true, Commons.LOADING_MESSAGE, R.style.MyAlertDialogStyle2, LoadingDialogProgressStyleEnum.STYLE_SPINNER, true, Commons.CONTENT_TYPE, null, "odabirRazreda");
            } else
                requests.createPostRequest(Commons.URL_IZBOR_RAZREDA, params,
                        RequestTypeOfExpectedResponseEnum.JSON_OBJECT, true, this,
                        true, Commons.LOADING_MESSAGE, R.style.MyAlertDialogStyle, LoadingDialogProgressStyleEnum.STYLE_SPINNER, true, Commons.CONTENT_TYPE, null, "odabirRazreda");
        } catch (TagException e) {
            // A TagException is only printed, and the rows already on screen stay.
            e.printStackTrace();
        }
    }

    private void createAdapter() {
        // A null or empty list keeps the previous adapter and its rows.
        if (listaRazreda != null && listaRazreda.size() > 0) {
            adapter = new IzborRazredaAdapter(activity, listaRazreda);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onRequestLoadSuccessful(Object response, String oznakaZahteva) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            // optString gives "" when "result" is missing, and parseInt then throws
            // NumberFormatException, which is caught below; that and any result other than 0
            // leave the screen unchanged.
            if ((Integer.parseInt(jsonObject.optString("result"))) == 0) {

                JSONArray jsonArray = jsonObject.getJSONArray("grades");
                String jsonConvert = jsonArray.toString();
                // The TypeToken keeps the element type, so Gson builds Razred objects rather than
                // generic maps.
                listaRazreda = gson.fromJson(jsonConvert, new TypeToken<ArrayList<Razred>>() {}.getType());
                if (listaRazreda != null && listaRazreda.size()>0) {
                    // A stored grade id is marked as selected, e.g. a stored id of 5 marks the row
                    // whose grade_id is 5 and clears all others; selectedGradeId also takes 5 even
                    // if no row has that id, so the save button's check passes. The stored name
                    // comes with it, so that id and name are saved together.
                    if (Commons.getGradeId(this) > -1) {
                        selectedGradeId = Commons.getGradeId(this);
                        selectedGradeName = Commons.getGradeName(this);
                        for (int i = 0; i < listaRazreda.size(); i++) {
                            if (listaRazreda.get(i).getGrade_id() == Commons.getGradeId(this)) {
                                listaRazreda.get(i).setSelected(true);
                            } else {
                                listaRazreda.get(i).setSelected(false);
                            }
                        }
                    }
                    // Builds a new adapter over the freshly marked rows, so the stored grade shows
                    // as selected.
                    createAdapter();
                } else
                {
                    // An empty grade list disables and dims save; selectedGradeId keeps whatever
                    // value it had.
                    sacuvaj.setEnabled(false);
                    sacuvaj.setAlpha(.5f);
                }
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
