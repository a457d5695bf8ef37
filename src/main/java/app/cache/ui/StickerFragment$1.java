/*
 * Supplies the empty, mutable list that StickerFragment's lazy stickers field creates on first
 * access and then fills with added StickerViews.
 */
package app.cache.ui;

import java.util.ArrayList;
import java.util.List;

import app.edit.sticker.view.StickerView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StickerFragment$1 extends Lambda<List<StickerView>> implements Function0<List<StickerView>> {
	public static final StickerFragment$1 INSTANCE = new StickerFragment$1();

	public StickerFragment$1() {
		super(0);
	}

	@Override
	public final List<StickerView> invoke() {
		return new ArrayList<>();
	}
}
