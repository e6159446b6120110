package savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public class ExtendableSavedState extends AbsSavedState {
	public static final Creator<ExtendableSavedState> CREATOR;
	public final SimpleArrayMap<String, Bundle> states;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ExtendableSavedState{");
		builder.append(Integer.toHexString(System.identityHashCode(this)));
		builder.append(" states=");
		builder.append(this.states);
		builder.append("}");
		return builder.toString();
	}

	/**
	 * The order here (super state, count, keys, bundles) must match the private Parcel constructor
	 * exactly, or reading back misaligns.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		int size = this.states.size();
		parcel.writeInt(size);
		String[] keys = new String[size];
		Bundle[] bundles = new Bundle[size];

		// Keys and bundles are copied out by position, so index k of both arrays belongs to the
		// same entry.
		for (int index = 0; index < size; ++index) {
			keys[index] = this.states.keyAt(index);
			bundles[index] = this.states.valueAt(index);
		}

		parcel.writeStringArray(keys);
		parcel.writeTypedArray(bundles, 0);
	}

	static {
		CREATOR = new ClassLoaderCreator<ExtendableSavedState>() {
			@Override
			public ExtendableSavedState createFromParcel(Parcel in) {
				return new ExtendableSavedState(in, null);
			}

			@Override
			public ExtendableSavedState createFromParcel(Parcel in, ClassLoader classLoader) {
				return new ExtendableSavedState(in, classLoader);
			}

			@Override
			public ExtendableSavedState[] newArray(int size) {
				return new ExtendableSavedState[size];
			}
		};
	}

	public ExtendableSavedState(Parcelable superState) {
		super(superState);
		this.states = new SimpleArrayMap<>();
	}

	/**
	 * Reads in the same order writeToParcel wrote. The count sizes both arrays before they are
	 * filled.
	 */
	private ExtendableSavedState(Parcel parcel, ClassLoader loader) {
		super(parcel, loader);
		int count = parcel.readInt();
		String[] keys = new String[count];
		parcel.readStringArray(keys);
		Bundle[] bundles = new Bundle[count];
		parcel.readTypedArray(bundles, Bundle.CREATOR);
		this.states = new SimpleArrayMap<>(count);

		for (int index = 0; index < count; ++index) {
			this.states.put(keys[index], bundles[index]);
		}
	}
}
