/*
 * Lists subjects by name and turns a row tap into a start of LekcijeActivity for that subject. The
 * grade name and institution name come from the constructor and are the same for every row. Each
 * launch therefore carries the subject's course id and name, plus that shared context, as Bundle
 * extras.
 */
package rs.rts.mojaskola.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.testcustomwidgetslibrary.CustomTextView;

import java.util.List;

import rs.rts.mojaskola.LekcijeActivity;
import rs.rts.mojaskola.R;
import rs.rts.mojaskola.model.Predmet;

public class IzborPredmetaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Predmet> listaPredmeta;
    private Activity activity;
    /**
     * Shared by all rows; passed unchanged as the gradeName and imeInstitucije extras.
     */
    private String selectedGradeName, imeInstitucije;

    public IzborPredmetaAdapter(Activity activity, List<Predmet> listaPredmeta, String selectedGradeName, String imeInstitucije) {
        this.activity = activity;
        this.listaPredmeta = listaPredmeta;
        this.selectedGradeName = selectedGradeName;
        this.imeInstitucije = imeInstitucije;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.row_izbor_predmeta, null, false);
        return new IzborPredmetaHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int pos = holder.getAdapterPosition();

        final IzborPredmetaHolder izborPredmetaHolder = (IzborPredmetaHolder) holder;
        final Predmet predmet = listaPredmeta.get(pos);

        izborPredmetaHolder.imePredmeta.setText(predmet.getName());

        izborPredmetaHolder.predmetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiving activity gets these values only under these exact keys: courseId,
                // imePredmeta, gradeName and imeInstitucije.
                Intent intent = new Intent(activity, LekcijeActivity.class);
                Bundle bundle = new Bundle();
                // predmet is captured once per bind, so the tap sends the subject shown when the
                // row was last bound.
                bundle.putInt("courseId", predmet.getCourse_id());
                bundle.putString("imePredmeta", predmet.getName());
                bundle.putString("gradeName", selectedGradeName);
                bundle.putString("imeInstitucije", imeInstitucije);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows.
        return listaPredmeta != null ? listaPredmeta.size() : 0;
    }


    /**
     * Caches the row's clickable container and name text so binding does not search the view tree
     * each time.
     */
    class IzborPredmetaHolder extends RecyclerView.ViewHolder {

        LinearLayout predmetLayout;
        CustomTextView imePredmeta;

        public IzborPredmetaHolder(@NonNull View itemView) {
            super(itemView);

            predmetLayout = itemView.findViewById(R.id.predmet_layout);
            imePredmeta = itemView.findViewById(R.id.ime_predmeta);

        }
    }

}
