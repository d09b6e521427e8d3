/*
 * Shows the privacy-rules screen with the shared end-edge navigation drawer. onCreate binds the
 * drawer views and hides the institution header when no institution is stored. It also fills the
 * grade and institution labels and wires the entries: terms and about open their screens, while
 * this screen's own entry only closes the drawer. onMenuClick toggles the drawer held in the
 * drawer field. onBackPressed and onResume close it through that same field before anything else
 * happens.
 */
package rs.rts.mojaskola;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.example.testcustomwidgetslibrary.CustomImageView;
import com.example.testcustomwidgetslibrary.CustomTextView;

import rs.rts.mojaskola.model.Institucija;
import rs.rts.mojaskola.model.Razred;

public class PravilaPrivatnostiActivity extends AppCompatActivity {

    private CustomTextView promeniPodesavanja, razredMenu, institucijaImeMenu;
    private LinearLayout usloviLayout, pravilaLayout, oAplikacijiLayout, menuTopLayout, podesavanjaLayout, drawerLayout;
    private CustomImageView backArrow;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pravila);

        drawer = findViewById(R.id.drawer);
        drawerLayout = findViewById(R.id.layout_drawer);
        promeniPodesavanja = findViewById(R.id.promeni_podesavanja);
        usloviLayout = findViewById(R.id.uslovi_layout);
        pravilaLayout = findViewById(R.id.pravila_layout);
        oAplikacijiLayout = findViewById(R.id.o_aplikaciji_layout);
        razredMenu = findViewById(R.id.menu_razred);
        institucijaImeMenu = findViewById(R.id.ime_institucije_menu);
        menuTopLayout = findViewById(R.id.ime_institucije_layout);
        podesavanjaLayout = findViewById(R.id.podesavanja_layout);
        backArrow = findViewById(R.id.back);

        // Finishes the screen at once, whether or not the drawer is open.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PravilaPrivatnostiActivity.this.finish();
            }
        });

        Institucija institucija = Commons.getInstitution(PravilaPrivatnostiActivity.this);
        Razred razred = Commons.getRazred(PravilaPrivatnostiActivity.this);

        // The institution header appears only when an institution is stored; otherwise it takes no
        // space.
        if (institucija == null) {
            menuTopLayout.setVisibility(View.GONE);
        } else {
            menuTopLayout.setVisibility(View.VISIBLE);
        }

        // Without a stored grade the label keeps its layout text.
        if (razred != null) {
            razredMenu.setText(razred.getName());
        }

        if (institucija != null) {
            institucijaImeMenu.setText(institucija.getName());
        }

        promeniPodesavanja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared Commons handler makes the settings entry behave the same on every
                // screen that has it.
                Commons.handleChangeSettingsClick(PravilaPrivatnostiActivity.this);
            }
        });

        usloviLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PravilaPrivatnostiActivity.this, UsloviKoriscenjaActivity.class);
                startActivity(intent);
            }
        });

        pravilaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is already on the privacy screen, so this entry only closes the drawer
                // rather than opening a duplicate.
                drawer.closeDrawer(drawerLayout);
            }
        });

        oAplikacijiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PravilaPrivatnostiActivity.this, OAplikacijiActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {

        // An open drawer takes the back press; the screen is left only when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(drawerLayout);
        } else {
            super.onBackPressed();
        }
    }

    protected void onResume() {
        super.onResume();

        // When the user returns from a screen opened through the drawer, the drawer is shown
        // closed.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(drawerLayout);
        }
    }

    /**
     * Turns the toolbar into the action bar and adds a toggle whose indicator is disabled, so the
     * drawer opens only through onMenuClick; the title is not displayed.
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
     * Click handler from the layout: opens the drawer when it is closed and closes it when it is
     * open at the end edge.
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
}
