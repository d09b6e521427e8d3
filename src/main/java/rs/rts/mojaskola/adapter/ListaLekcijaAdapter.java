/*
 * Lists video lessons with a title and a thumbnail loaded by Glide, and opens PlayVideoActivity
 * when either the lesson's preview text or its thumbnail is tapped. Both tap targets build the
 * same intent, carrying the lesson's video address under the videoUrl key. The imgURL and videoURL
 * fields are rewritten on every bind, so they hold only the most recently bound lesson's values.
 * The click listeners instead read the video from the lesson captured for their row.
 */
package rs.rts.mojaskola.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.testcustomwidgetslibrary.CustomImageView;
import com.example.testcustomwidgetslibrary.CustomTextView;

import java.util.List;

import rs.rts.mojaskola.PlayVideoActivity;
import rs.rts.mojaskola.R;
import rs.rts.mojaskola.model.Lekcija;

public class ListaLekcijaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Lekcija> listaLekcija;
    private Activity activity;
    private String imgURL, videoURL;

    public ListaLekcijaAdapter(Activity activity, List<Lekcija> listaLekcija) {
        this.activity = activity;
        this.listaLekcija = listaLekcija;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.row_lista_lekcija, null, false);
        return new LekcijeHolder(view);

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final int pos = holder.getAdapterPosition();
        LekcijeHolder lekcijeHolder = (LekcijeHolder) holder;
        final Lekcija lekcija = listaLekcija.get(pos);

        lekcijeHolder.naslovLekcije.setText(lekcija.getName());

        // Glide.with(activity) ties the load to the activity's lifecycle; the story_thumb drawable
        // shows until the image arrives, and loading into a recycled view replaces its earlier
        // request.
        imgURL = lekcija.getThumb();
        // Seting thumb image for video lesson
        Glide.with(activity).load(imgURL).placeholder(this.activity.getDrawable(R.drawable.story_thumb)).into(lekcijeHolder.thumbLekcije);

        videoURL = lekcija.getVideo();

        lekcijeHolder.pregledaj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seting intent for PlayVideoActivity for videoURL
                Intent intent = new Intent(activity, PlayVideoActivity.class);
                Bundle bundle = new Bundle();
                // lekcija was captured when this row was bound, so the tap opens this row's video
                // whatever videoURL holds by then.
                bundle.putString("videoUrl", lekcija.getVideo());
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        lekcijeHolder.thumbLekcije.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seting intent for PlayVideoActivity for videoURL
                Intent intent = new Intent(activity, PlayVideoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("videoUrl", lekcija.getVideo());
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters there is no null guard here, so the list given to the
        // constructor must not be null.
        return listaLekcija.size();
    }

    /**
     * Holds the title, the preview text used as a button, and the thumbnail image view.
     */
    class LekcijeHolder extends RecyclerView.ViewHolder {
        CustomTextView naslovLekcije;
        CustomTextView pregledaj;
        CustomImageView thumbLekcije;

        public LekcijeHolder(@NonNull View itemView) {
            super(itemView);

            naslovLekcije = itemView.findViewById(R.id.naslov_lekcije);
            pregledaj = itemView.findViewById(R.id.pregledaj);
            thumbLekcije = itemView.findViewById(R.id.thumb_lekcije);
        }
    }

}
