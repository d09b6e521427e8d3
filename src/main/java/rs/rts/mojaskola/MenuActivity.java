/*
 * Inflates the menu layout and binds its entries; only the settings-change entry gets a click
 * handler here.
 */
package rs.rts.mojaskola;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.example.testcustomwidgetslibrary.CustomTextView;

public class MenuActivity extends AppCompatActivity {

    private CustomTextView promeniPodesavanja, razred;
    private LinearLayout usloviLayout, pravilaLayout, oAplikacijiLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        promeniPodesavanja = findViewById(R.id.promeni_podesavanja);
        usloviLayout = findViewById(R.id.uslovi_layout);
        pravilaLayout = findViewById(R.id.pravila_layout);
        oAplikacijiLayout = findViewById(R.id.o_aplikaciji_layout);
        razred = findViewById(R.id.razred);

        // Opens the institution choice screen on top of this one, so back returns here. This
        // screen does not route through Commons.handleChangeSettingsClick as the other screens do.
        promeniPodesavanja.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuActivity.this, IzborInstitucijeActivity.class);
                startActivity(intent);
            }
        });

    }
}
