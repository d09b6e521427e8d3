/*
 * Shows the terms-of-use screen inside a drawer layout whose side menu leads to the other info
 * screens. onCreate looks up the header and menu views, fills the header from the stored
 * institution and grade, and wires each menu entry. The entry for this screen only closes the
 * drawer, while the privacy and about entries start their own activities on top. The menu opens
 * and closes on the end side through onMenuClick, and onBackPressed and onResume both close it
 * first when it is open.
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

public class UsloviKoriscenjaActivity extends AppCompatActivity {

    private LinearLayout podesavanjaLayout, usloviLayout, pravilaLayout, oAplikacijiLayout;
    private LinearLayout menuTopLayout, drawerLayout;
    private CustomTextView razredMenu, institucijaImeMenu, promeniPodesavanja;
    private CustomImageView backArrow;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uslovi);

        // drawer is the DrawerLayout container and drawerLayout is the menu panel inside it; the
        // open check uses END gravity, while closing and opening pass the panel view.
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
        // The back arrow finishes this activity, returning to whatever screen started it.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Either value may be null, and each header step below checks for that separately.
        Institucija institucija = Commons.getInstitution(this);
        Razred razred = Commons.getRazred(this);

        // HEADER
        if (institucija == null) {
            // Without a stored institution the institution header row is hidden.
            menuTopLayout.setVisibility(View.GONE);
        } else {
            menuTopLayout.setVisibility(View.VISIBLE);
        }

        // When no grade is stored, the grade text keeps whatever the layout gives it.
        if (razred != null) {
            razredMenu.setText(razred.getName());
        }

        if (institucija != null) {
            institucijaImeMenu.setText(institucija.getName());
        }

        // Navigation menu clicks
        promeniPodesavanja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Commons.handleChangeSettingsClick(UsloviKoriscenjaActivity.this);
            }
        });

        // This entry is the current screen, so tapping it just closes the menu instead of starting
        // another copy of this activity.
        usloviLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.closeDrawer(drawerLayout);
            }
        });

        pravilaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(UsloviKoriscenjaActivity.this, PravilaPrivatnostiActivity.class);
                startActivity(i);
            }
        });

        oAplikacijiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(UsloviKoriscenjaActivity.this, OAplikacijiActivity.class);
                startActivity(i);
            }
        });

    }

    /**
     * Back first closes an open menu; only when the menu is already closed does the default
     * behaviour finish the activity.
     */
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(drawerLayout);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Closing here means that returning from a screen opened through the menu shows this page
     * rather than the menu left open behind it; drawer is checked for null before use.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // close nav drawer when return to activity
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawer(drawerLayout);
        }
    }

    /**
     * Sets the toolbar as the action bar when the layout has one, registers a toggle that tracks
     * drawer slides, turns off the toggle's own drawer icon and hides the action bar title;
     * toolbar may be null when handed to the toggle.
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

    /**
     * Opens the menu panel when it is closed and closes it when it is open; initDrawer is called
     * first only while drawer is null.
     */
    public void onMenuClick(View v) {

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
