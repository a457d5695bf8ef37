/*
 * Loads work items from a repository page by page into LiveData for the UI, and saves new items by
 * path. loadDataWorks posts the next page to worksList, while refreshData restarts at page 1 and
 * posts to refreshedWorks. Both share page and canLoadMore: a null or empty result rolls page
 * back, and a page shorter than pageSize stops further loading.
 */
package noncommercial.camera.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.camera.entity.Work
import app.cache.work.WorkRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WorkViewModel(val context: Context) : ViewModel() {
    private var page: Int = 0
    private val repository = WorkRepository()
    val refreshedWorks = MutableLiveData<ArrayList<Work>>()
    val worksList = MutableLiveData<ArrayList<Work>>()
    val noMoreData = MutableLiveData<Boolean>()
    val loading = MutableLiveData<Boolean>()
    val errorState = MutableLiveData<Boolean>()
    private val pageSize: Int = 20
    private var canLoadMore: Boolean = true
    private val scope: CoroutineScope = MainScope()

    fun loadDataWorks() {
        if (!canLoadMore) {
            return
        } else {
            page++
            val requestPage = page
            scope.launch(Dispatchers.IO) {
                val works = withContext(Dispatchers.IO) {
                    repository.loadWorks(context, requestPage, pageSize)
                }
                if (works == null || works.isEmpty()) {
                    // Undoing the increment makes the next call retry the same page; a failed page
                    // 3 leaves page at 2.
                    page--
                    errorState.postValue(true)
                } else {
                    worksList.postValue(works)
                    loading.postValue(true)
                    // With pageSize 20, a page of 15 items sets canLoadMore false, so later
                    // loadDataWorks calls return at once.
                    if (works.size < pageSize) {
                        canLoadMore = false
                        noMoreData.postValue(true)
                    } else {
                        canLoadMore = true
                    }
                }
            }
        }
    }

    fun insertWorks(path: String) {
        scope.launch(Dispatchers.IO) {
            withContext(Dispatchers.IO) {
                val work = Work()
                work.path = path
                repository.saveWork(context, work)
                loading.postValue(true)
            }
        }
    }

    fun refreshData() {
        // A refresh starts again from page 1, also after the last page was reached.
        page = 1
        scope.launch(Dispatchers.IO) {
            val works = withContext(Dispatchers.IO) {
                repository.loadWorks(context, page, pageSize)
            }
            if (works == null || works.isEmpty()) {
                // On failure page drops from 1 to 0, so the next loadDataWorks asks for page 1
                // again.
                page--
                errorState.postValue(true)
            } else {
                refreshedWorks.postValue(works)
                loading.postValue(true)
                if (works.size < pageSize) {
                    canLoadMore = false
                    noMoreData.postValue(true)
                } else {
                    canLoadMore = true
                }
            }
        }
    }

    override fun onCleared() {
        // Cancels the loads and saves still pending in scope once the ViewModel is cleared.
        scope.cancel()
        super.onCleared()
    }
}
