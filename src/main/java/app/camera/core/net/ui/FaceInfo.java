/*
 * Immutable record of one scored face. It holds the face's demographics, score and description,
 * its box, the size of its picture, the server checksum, the fortune and a uuid. Other code reads
 * the box, the width and the checksum through the three getters; the rest is read as public
 * fields.
 */
package app.camera.core.net.ui;

/** One face of an appearance score reply. */
public final class FaceInfo {
    public final int id;
    public final String gender;
    public final int age;
    public final int realAge;
    public final int score;
    public final String desc;
    public final FaceLocation location;
    public final int imageWidth;
    public final int imageHeight;
    public final String checksum;
    public final String star;
    public final Photo photo;
    public final String uuid;

    /**
     * Every value is set once here and never changed; location and photo may be null if the caller
     * passes null.
     */
    public FaceInfo(int id, String gender, int age, int realAge, int score, String desc, FaceLocation location,
            int imageWidth, int imageHeight, String checksum, String star, Photo photo, String uuid) {
        this.id = id;
        this.gender = gender;
        this.age = age;
        this.realAge = realAge;
        this.score = score;
        this.desc = desc;
        this.location = location;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.checksum = checksum;
        this.star = star;
        this.photo = photo;
        this.uuid = uuid;
    }

    public FaceLocation getBox() {
        return location;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    /** The id the server knows the face's picture by (its checksum), for the tricks on it. */
    public String getId() {
        // Answers with checksum, not the numeric id field; code that needs the face's number must
        // read id directly.
        return checksum;
    }
}
