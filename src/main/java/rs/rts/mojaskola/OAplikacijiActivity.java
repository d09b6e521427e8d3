/*
 * Shows the about-the-app screen with the same end-edge navigation drawer used by the lesson and
 * privacy screens. onCreate binds the drawer views, hides the institution header when no
 * institution is stored, fills the grade and institution labels, and wires the drawer entries. The
 * terms and privacy entries open their screens, while the entry for this screen only closes the
 * drawer. onMenuClick, onBackPressed and onResume share the drawer field to toggle the drawer,
 * close it on back and close it on return.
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

public class OAplikacijiActivity extends AppCompatActivity {


    private CustomTextView promeniPodesavanja, razredMenu, institucijaImeMenu;
    private LinearLayout usloviLayout, pravilaLayout, oAplikacijiLayout, menuTopLayout, podesavanjaLayout, drawerLayout;
    private CustomImageView backArrow;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o_aplikaciji);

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

        // The back arrow finishes this screen directly, even while the drawer is open.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OAplikacijiActivity.this.finish();
            }
        });

        Institucija institucija = Commons.getInstitution(OAplikacijiActivity.this);
        Razred razred = Commons.getRazred(OAplikacijiActivity.this);

        // The header row with the institution name is shown only when an institution is stored.
        if (institucija == null) {
            menuTopLayout.setVisibility(View.GONE);
        } else {
            menuTopLayout.setVisibility(View.VISIBLE);
        }

        // A missing grade leaves this label with its layout text.
        if (razred != null) {
            razredMenu.setText(razred.getName());
        }

        if (institucija != null) {
            institucijaImeMenu.setText(institucija.getName());
        }

        promeniPodesavanja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the same Commons handler as the other screens, so they all react to
                // the settings entry alike.
                Commons.handleChangeSettingsClick(OAplikacijiActivity.this);
            }
        });

        usloviLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OAplikacijiActivity.this, UsloviKoriscenjaActivity.class);
                startActivity(intent);
            }
        });

        pravilaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OAplikacijiActivity.this, PravilaPrivatnostiActivity.class);
                startActivity(intent);
            }
        });

        oAplikacijiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is already showing, so the entry only closes the drawer instead of
                // starting another copy of it.
                drawer.closeDrawer(drawerLayout);
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back closes an open drawer first; only when the drawer is closed does back leave the
        // screen.
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(drawerLayout);
        } else {
            super.onBackPressed();
        }
    }

    protected void onResume() {
        super.onResume();

        // Returning from a screen opened through the drawer finds the drawer closed again.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(drawerLayout);
        }
    }

    /**
     * Sets the toolbar as the action bar and registers a toggle without its indicator, so only
     * onMenuClick opens the drawer; the title text is hidden.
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
     * Layout click handler that closes the drawer when it is open at the end edge and opens it
     * otherwise.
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
