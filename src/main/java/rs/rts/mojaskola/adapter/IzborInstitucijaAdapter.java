/*
 * Binds a list of institutions to rows that each show a name and a selected or unselected circle.
 * Row taps do not change selection here; they pass the row position back to the hosting activity
 * through displaySelectedInstitution, so that activity owns the selection state.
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

import rs.rts.mojaskola.IzborInstitucijeActivity;
import rs.rts.mojaskola.R;
import rs.rts.mojaskola.model.Institucija;

public class IzborInstitucijaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Institucija> listaInstitucija;
    private Activity activity;

    /**
     * The list is kept by reference, so changes the activity makes to it appear here once the
     * adapter is notified.
     */
    public IzborInstitucijaAdapter(Activity activity, List<Institucija> listaInstitucija) {
        this.activity = activity;
        this.listaInstitucija = listaInstitucija;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.row_izbor_institucije, null, false);
        return new IzborInstitucijeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // pos is final so the click listener can capture it; it is the adapter position at bind
        // time.
        final int pos = holder.getAdapterPosition();

        final IzborInstitucijeHolder izborInstitucijeHolder = (IzborInstitucijeHolder) holder;
        final Institucija institucija = listaInstitucija.get(pos);

        izborInstitucijeHolder.imeInstitucije.setText(institucija.getName());

        // Both branches set a background because recycled row views keep the drawable from their
        // previous item.
        if (institucija.isSelected()) {
            izborInstitucijeHolder.checkbox.setBackgroundResource(R.drawable.active_button);
        } else {
            izborInstitucijeHolder.checkbox.setBackgroundResource(R.drawable.circle_stroke);
        }

        izborInstitucijeHolder.izborLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an IzborInstitucijeActivity host receives the tap; under any other activity
                // the row ignores clicks.
                if (activity instanceof IzborInstitucijeActivity) {
                    ((IzborInstitucijeActivity) activity).displaySelectedInstitution(pos);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return listaInstitucija != null ? listaInstitucija.size() : 0;
    }


    class IzborInstitucijeHolder extends RecyclerView.ViewHolder {

        LinearLayout izborLayout;
        View checkbox;
        CustomTextView imeInstitucije;


        public IzborInstitucijeHolder(@NonNull View itemView) {
            super(itemView);

            izborLayout = itemView.findViewById(R.id.izbor_layout);
            checkbox = itemView.findViewById(R.id.checkbox);
            imeInstitucije = itemView.findViewById(R.id.ime_institucije);

        }
    }

}
