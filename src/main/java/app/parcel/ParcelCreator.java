package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.options.FullOptions;
import app.options.OptionsBuilder;
import app.options.ParcelableResult;
import app.result.model.ScoreParcel;
import config.MatchConfigBuilder;
import app.types.OptionFlag;

/**
 * Parcelable creators by kind: 20 ScoreParcel; 21 FullOptions, read in ScanOptions.writeToParcel order; 23
 * ParcelableResult, which writes no fields.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        switch (this.kind) {
            case 20:
                return new ScoreParcel(source);
            case 23:
                return new ParcelableResult(new MatchConfigBuilder(5));
            default:
                OptionsBuilder builder = new OptionsBuilder();
                builder.mode = source.readInt();
                builder.autoCrop = Boolean.parseBoolean(source.readString());
                builder.allowFlip = Boolean.parseBoolean(source.readString());
                builder.allowRotate = Boolean.parseBoolean(source.readString());
                builder.showHints = Boolean.parseBoolean(source.readString());
                builder.resultClass = (Class) source.readSerializable();
                builder.sideKinds = new OptionFlag[source.readInt()];
                int[] ordinals = source.createIntArray();
                for (int index = 0; index < builder.sideKinds.length; index++) {
                    builder.sideKinds[index] = OptionFlag.values()[ordinals[index]];
                }
                builder.showBorders = Boolean.parseBoolean(source.readString());
                builder.pageCount = source.readInt();
                builder.skipIntro = Boolean.parseBoolean(source.readString());
                builder.widthHint = source.readFloat();
                builder.heightHint = source.readFloat();
                builder.showLegend = Boolean.parseBoolean(source.readString());
                builder.showGuides = Boolean.parseBoolean(source.readString());
                return new FullOptions(builder);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            case 20:
                return new ScoreParcel[size];
            case 23:
                return new ParcelableResult[size];
            default:
                return new FullOptions[size];
        }
    }
}
