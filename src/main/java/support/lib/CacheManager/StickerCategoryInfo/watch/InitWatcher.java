package support.lib.CacheManager.StickerCategoryInfo.watch;

/** Watches the account SDK's start-up; the start-up takes one and tells it nothing yet. */
public interface InitWatcher {
}
