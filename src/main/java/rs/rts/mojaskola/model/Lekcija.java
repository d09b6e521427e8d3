package rs.rts.mojaskola.model;

/**
 * A video lesson of a course: its title, thumbnail URL and video URL, filled by Gson.
 */
public class Lekcija {

    private String name;
    private String thumb;
    private String video;

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getVideo() {
        return video;
    }
}
