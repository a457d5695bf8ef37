/*
 * Pairs an integer index with an AdContainer; the fields are public, and the getters and toString
 * read them as they stand.
 */
package app.ad.nativead;

import androidx.annotation.NonNull;

import client.core.ads.feed.nativead.AdTypes;

import app.ads.nativead2.AdContainer;

public final class NativeAdBean
{
       /**
        * Both fields are public and non-final, so a direct assignment after construction changes
        * what getIndex, getNativeAd and toString return.
        */
       public int index;
        public AdContainer nativeAd;

        public NativeAdBean(int index, @NonNull AdContainer nativeAd)
        {
            this.index = index;
            this.nativeAd = nativeAd;
            AdTypes.CacheEntry flowType = AdTypes.CacheEntry.FLOW;
        }

        @Override
        public String toString()
        {
            return "NativeAdBean(index=" + this.index + ", nativeAd=" + this.nativeAd + ")";
        }

    public final int getIndex()
    {
        return this.index;
    }
        public final AdContainer getNativeAd()
        {
            return this.nativeAd;
        }

    // The display mode is not stored.
    public final void setFlowType( AdTypes.CacheEntry mode)
    {
    }

        }
