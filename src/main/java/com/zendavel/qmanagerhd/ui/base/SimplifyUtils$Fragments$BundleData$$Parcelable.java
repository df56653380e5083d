/*
 * Carries a BundleData through an Android Parcel by writing an integer identity followed by its
 * serverUniqueId. write and read share an IdentityCollection for one pass. An object already
 * registered in that pass is written as its identity alone, and read returns the instance already
 * rebuilt for that identity, so repeated references come back as one object. CREATOR calls read
 * for incoming parcels and writeToParcel calls write, each starting with a fresh collection.
 */
package com.zendavel.qmanagerhd.ui.base;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SimplifyUtils$Fragments$BundleData$$Parcelable
        implements Parcelable, ParcelWrapper<SimplifyUtils.Fragments.BundleData>
{

    public static final Parcelable.Creator<SimplifyUtils$Fragments$BundleData$$Parcelable> CREATOR
            = new Parcelable.Creator<SimplifyUtils$Fragments$BundleData$$Parcelable>() {
        @Override
        public SimplifyUtils$Fragments$BundleData$$Parcelable createFromParcel(Parcel parcel) {
            return new SimplifyUtils$Fragments$BundleData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public SimplifyUtils$Fragments$BundleData$$Parcelable[] newArray(int size) {
            return new SimplifyUtils$Fragments$BundleData$$Parcelable[size];
        }
    };
    private SimplifyUtils.Fragments.BundleData bundleData$$0;

    public SimplifyUtils$Fragments$BundleData$$Parcelable(SimplifyUtils.Fragments.BundleData bundleData) {
        bundleData$$0 = bundleData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(bundleData$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * The identity int always comes first, and the string follows only on an object's first
     * occurrence; read depends on this order.
     */
    public static void write(SimplifyUtils.Fragments.BundleData bundleData, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(bundleData);
        // A getKey result of -1 means this object has not yet been written in the current pass.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            identity = identityMap.put(bundleData);
            parcel.writeInt(identity);

            parcel.writeString(bundleData.serverUniqueId);
        }
    }

    @Override
    public SimplifyUtils.Fragments.BundleData getParcel() {
        return bundleData$$0;
    }

    /**
     * Reads the identity, then either returns the instance already known for it or builds a new
     * one and reads its string.
     */
    public static SimplifyUtils.Fragments.BundleData read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved identity belongs to an object that is still being built, so returning it
            // would hand back a half-filled instance.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization "
                        + "cannot continue.  This error is most likely due to using @ParcelConstructor or "
                        + "@ParcelFactory.");
            }
            return (SimplifyUtils.Fragments.BundleData) identityMap.get(identity);
        }
        // The new instance is registered under a reserved slot before its field is read, then
        // stored under the written identity so later references to that identity resolve to it.
        int reservedId = identityMap.reserve();
        SimplifyUtils.Fragments.BundleData bundleData = new SimplifyUtils.Fragments.BundleData();
        identityMap.put(reservedId, bundleData);
        bundleData.serverUniqueId = parcel.readString();
        identityMap.put(identity, bundleData);
        return bundleData;
    }

}
