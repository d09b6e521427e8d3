/*
 * Shows the grades as selectable rows and hands a tapped grade to the hosting activity. Each row
 * shows the grade name and a filled or outlined circle taken from the grade's isSelected flag. A
 * tap passes the Razred object itself, not its position, to saveSelectedGrade, and does so only
 * when the host is an IzborRazredaActivity.
 */
package rs.rts.mojaskola.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.testcustomwidgetslibrary.CustomTextView;

import java.util.List;

import rs.rts.mojaskola.IzborRazredaActivity;
import rs.rts.mojaskola.R;
import rs.rts.mojaskola.model.Razred;

public class IzborRazredaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Razred> listaRazreda;
    private Activity activity;

    public IzborRazredaAdapter(Activity activity, List<Razred> listaRazreda) {
        this.activity = activity;
        this.listaRazreda = listaRazreda;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.row_izbor_razreda, null, false);
        return new IzborRazredaHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int pos = holder.getAdapterPosition();
        final IzborRazredaHolder izborRazredaHolder = (IzborRazredaHolder) holder;
        final Razred razred = listaRazreda.get(pos);

        izborRazredaHolder.razred.setText(razred.getName());

        // Both cases set the background since recycled rows keep the drawable of their previous
        // grade.
        if (razred.isSelected()) {
            izborRazredaHolder.checkbox.setBackgroundResource(R.drawable.active_button);
        } else {
            izborRazredaHolder.checkbox.setBackgroundResource(R.drawable.circle_stroke);

        }

        izborRazredaHolder.razredLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof IzborRazredaActivity) {
                    ((IzborRazredaActivity) activity).saveSelectedGrade(razred);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return listaRazreda != null ? listaRazreda.size() : 0;
    }

    /**
     * The circle is looked up under razred_checkbox, an id distinct from the one the institution
     * rows use.
     */
    class IzborRazredaHolder extends RecyclerView.ViewHolder {

        LinearLayout razredLayout;
        View checkbox;
        CustomTextView razred;

        public IzborRazredaHolder(@NonNull View itemView) {
            super(itemView);

            razredLayout = itemView.findViewById(R.id.razred_layout);
            checkbox = itemView.findViewById(R.id.razred_checkbox);
            razred = itemView.findViewById(R.id.razred);

        }
    }

}
