/*
 * Creator that rebuilds a ValueList from a parcel holding an int count followed by that many
 * values read with readValue. The parcel's writer must use the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ValueListCreator implements Parcelable.ClassLoaderCreator {
   public static ValueList readFromParcel(Parcel parcel, ClassLoader classLoader) {
      // A null loader falls back to this class's loader, so readValue can still resolve app types.
      if (classLoader == null) {
         classLoader = ValueListCreator.class.getClassLoader();
      }
      int size = parcel.readInt();
      // A zero count returns the no-argument ValueList. A negative count skips the loop and wraps
      // an empty build.
      if (size == 0) {
         return new ValueList();
      }
      CompactListBuilder builder = CompactList.EMPTY.builder();
      for (int i = 0; i < size; i++) {
         builder.add(parcel.readValue(classLoader));
      }
      return new ValueList(builder.build());
   }

   @Override
   public Object createFromParcel(Parcel parcel) {
      return readFromParcel(parcel, null);
   }

   @Override
   public Object[] newArray(int size) {
      // Holds room for size lists; every element starts null.
      return new ValueList[size];
   }

   @Override
   public Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
      return readFromParcel(parcel, classLoader);
   }

}
