package com.tallevex.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallevex.api.drinks.DrinkType;
import com.tallevex.api.drinks.IngredientFilterType;
import com.tallevex.api.util.ApiCollection;
import com.tallevex.codec.JsonObject;
import com.tallevex.codec.JsonSerializable;
import com.tallevex.codec.NodeFactory;
import com.tallevex.codec.TypeIdRegistry;
import com.tallevex.util.CollectionUtils;

import java.io.Serializable;

/**
 * Drink search criteria that travel two ways: as JSON through toJson and fromJson, and as an
 * Android Parcel through writeToParcel, the private Parcel constructor and CREATOR. Both forms
 * carry the name, the drink type and ingredient filter as integer codes, the included and excluded
 * ingredient id collections, the glass id and the page; sortOrder travels only in the parcel. The
 * parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
public class SearchParams
    implements Parcelable, JsonSerializable, Serializable
{

    public SearchParams()
    {
    }

    private SearchParams(Parcel parcel)
    {
        name = parcel.readString();
        // -1 is the marker writeToParcel uses for no drink type; any other value goes to
        // DrinkType.fromCode.
        int code = parcel.readInt();
        if(code != -1)
            drinkType = DrinkType.fromCode(code);
        // A null array means the list was null when written; otherwise the primitive ids are boxed
        // back, so {3, 7} becomes an ApiCollection of 3L and 7L.
        long ids[] = parcel.createLongArray();
        if(ids != null)
            includedIngredients = new ApiCollection(CollectionUtils.toBoxedLongs(ids));
        // This second array read is the excluded list, matching the write order.
        ids = parcel.createLongArray();
        if(ids != null)
            excludedIngredients = new ApiCollection(CollectionUtils.toBoxedLongs(ids));
        code = parcel.readInt();
        if(code != -1)
            ingredientFilter = IngredientFilterType.fromCode(code);
        // writeValue stores a type tag with the value, which lets a null glass id come back as
        // null.
        glassId = (Long)parcel.readValue(null);
        page = parcel.readInt();
        sortOrder = parcel.readString();
    }


    /**
     * Package-level entry used by CREATOR; the byte argument is ignored and the work is delegated
     * to the private parcel constructor.
     */
    SearchParams(Parcel parcel, byte unused)
    {
        this(parcel);
    }

    @Override
    public final JsonObject toJson()
    {
        return toJson(true);
    }

    @Override
    public final JsonObject toJson(boolean includeType)
    {
        JsonObject jsonobject = new JsonObject();
        if(includeType)
            jsonobject.put("type", TypeIdRegistry.getInstance().getId(getClass()));
        // Keys are "n" name, "dt" drink type, "is" included ids, "as" excluded ids, "ft" filter,
        // "gi" glass id and "cp" page. Null fields are skipped, but the page is always written.
        if(name != null)
            jsonobject.put("n", name);
        if(drinkType != null)
            jsonobject.put("dt", drinkType.getCode());
        if(includedIngredients != null)
            jsonobject.put("is", NodeFactory.unwrap(includedIngredients));
        if(excludedIngredients != null)
            jsonobject.put("as", NodeFactory.unwrap(excludedIngredients));
        if(ingredientFilter != null)
            jsonobject.put("ft", ingredientFilter.getCode());
        if(glassId != null)
            jsonobject.put("gi", glassId);
        jsonobject.put("cp", page);
        return jsonobject;
    }

    public final void setPage(int page)
    {
        this.page = page;
    }

    public final void setDrinkType(DrinkType drinkType)
    {
        this.drinkType = drinkType;
    }

    public final void setIngredientFilter(IngredientFilterType ingredientFilter)
    {
        this.ingredientFilter = ingredientFilter;
    }

    public final void setIncludedIngredients(ApiCollection includedIngredients)
    {
        this.includedIngredients = includedIngredients;
    }

    @Override
    public final void fromJson(JsonObject jsonobject)
    {
        name = jsonobject.getString("n");
        if(jsonobject.has("dt"))
            drinkType = DrinkType.fromCode(jsonobject.getInt("dt"));
        if(jsonobject.has("is"))
            includedIngredients = (ApiCollection)NodeFactory.instantiate(jsonobject.getNestedObject("is"), ApiCollection.class);
        if(jsonobject.has("as"))
            excludedIngredients = (ApiCollection)NodeFactory.instantiate(jsonobject.getNestedObject("as"), ApiCollection.class);
        if(jsonobject.has("ft"))
            ingredientFilter = IngredientFilterType.fromCode(jsonobject.getInt("ft"));
        // The glass id may be parsed as Integer or Long: an Integer such as 12 is widened to Long
        // 12, and a missing value leaves glassId null.
        Object value = jsonobject.get("gi");
        if(value != null)
            if(value instanceof Integer)
                glassId = Long.valueOf(((Integer)value).intValue());
            else
                glassId = (Long)value;
        // Page is read with optInt, while the other optional keys are guarded by has.
        page = jsonobject.optInt("cp");
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final String getName()
    {
        return name;
    }

    public final void setExcludedIngredients(ApiCollection excludedIngredients)
    {
        this.excludedIngredients = excludedIngredients;
    }

    public final void setSortOrder(String sortOrder)
    {
        this.sortOrder = sortOrder;
    }

    public final DrinkType getDrinkType()
    {
        return drinkType;
    }

    public final ApiCollection<Long> getIncludedIngredients()
    {
        return includedIngredients;
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written to the parcel, so the content flags are 0.
        return 0;
    }

    public final ApiCollection<Long> getExcludedIngredients()
    {
        return excludedIngredients;
    }

    public final IngredientFilterType getIngredientFilter()
    {
        return ingredientFilter;
    }

    public final int getPage()
    {
        return page;
    }

    public final String getSortOrder()
    {
        return sortOrder;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // excludedIds starts as null so that a null excluded list is written as a null array.
        long excludedIds[] = null;
        parcel.writeString(name);
        // Codes are written as ints, with -1 for null, the same marker the parcel constructor
        // tests.
        if(drinkType != null)
            parcel.writeInt(drinkType.getCode());
        else
            parcel.writeInt(-1);
        long includedIds[];
        if(includedIngredients != null)
        {
            // Unboxes each id into a primitive array, so a null element would throw on longValue;
            // for [3, 7] the array is {3, 7}.
            includedIds = new long[includedIngredients.size()];
            for(int j = 0; j < includedIds.length; j++)
                includedIds[j] = ((Long)includedIngredients.get(j)).longValue();

        } else
        {
            includedIds = null;
        }
        parcel.writeLongArray(includedIds);
        if(excludedIngredients != null)
        {
            excludedIds = new long[excludedIngredients.size()];
            for(int k = 0; k < excludedIds.length; k++)
                excludedIds[k] = ((Long)excludedIngredients.get(k)).longValue();

        }
        // Excluded ids go after the included ids; swapping these two writes would swap the lists
        // on read.
        parcel.writeLongArray(excludedIds);
        if(ingredientFilter != null)
            parcel.writeInt(ingredientFilter.getCode());
        else
            parcel.writeInt(-1);
        parcel.writeValue(glassId);
        parcel.writeInt(page);
        // sortOrder is the last parcel field, is read last in the constructor, and has no JSON
        // key.
        parcel.writeString(sortOrder);
    }

    public static final android.os.Parcelable.Creator CREATOR = new android.os.Parcelable.Creator() {

        @Override
        public final Object createFromParcel(Parcel parcel)
        {
            // The byte 0 only selects the package-level constructor; its value is not used.
            return new SearchParams(parcel, (byte)0);
        }

        @Override
        public final Object[] newArray(int size)
        {
            // Returns a typed array of the requested size with every element null.
            return new SearchParams[size];
        }

    };
    private String name;
    private DrinkType drinkType;
    private ApiCollection<Long> includedIngredients;
    private ApiCollection<Long> excludedIngredients;
    private IngredientFilterType ingredientFilter;
    private Long glassId;
    private int page;
    private String sortOrder;

    public interface Json
    {
    }
}
