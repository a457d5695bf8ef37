package app.camera.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A saved work: one row of tb_work, the path of the picture the editor saved.
 */
@Entity(tableName = "tb_work")
public final class Work {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
