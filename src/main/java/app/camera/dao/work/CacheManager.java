/*
 * Room DAO for tb_work: insertWork returns the new row id, and queryWorks pages rows by descending
 * id.
 */
package app.camera.dao.work;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import app.camera.entity.Work;

@Dao
public interface CacheManager {
    @Insert
    long insertWork(Work work);

    @Query("SELECT * FROM tb_work  order by id desc limit (:size) OFFSET  (:index*:size)")
    List<Work> queryWorks(int index, int size);
}
