/*
 * Plays the video whose address arrives in the "videoUrl" intent extra, using a VideoView with an
 * attached MediaController, and starts playback at once in onCreate.
 */
package rs.rts.mojaskola;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class PlayVideoActivity extends Activity {

    private VideoView videoView;
    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        videoView = findViewById(R.id.videoView);

        if (getIntent() != null && getIntent().getExtras() != null) {
            videoPath = getIntent().getExtras().getString("videoUrl");
        }

        // The controller gives the user play, pause and seek controls over the video.
        MediaController mediaController = new MediaController(PlayVideoActivity.this);
        videoView.setMediaController(mediaController);

        Uri uri=Uri.parse(videoPath);

        videoView.setVideoURI(uri);
        videoView.start();
    }
}
