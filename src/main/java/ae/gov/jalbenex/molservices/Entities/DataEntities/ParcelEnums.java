package ae.gov.jalbenex.molservices.Entities.DataEntities;

import android.os.Parcel;

/**
 * An enum field in a parcel: its ordinal, -1 for null.
 */
final class ParcelEnums {

    private ParcelEnums() {
    }

    static void write(Parcel dest, Enum<?> value) {
        dest.writeInt(value == null ? -1 : value.ordinal());
    }

    static <E extends Enum<E>> E read(Parcel in, Class<E> type) {
        int ordinal = in.readInt();
        return ordinal < 0 ? null : type.getEnumConstants()[ordinal];
    }
}
