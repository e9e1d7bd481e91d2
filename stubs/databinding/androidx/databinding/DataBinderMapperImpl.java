/*
 * Stand-in for the application-level mapper that the data-binding compiler (not available here)
 * generates: it registers the app's mapper, which brings in the library and module mappers.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.tordeno.android.golfer.brand.DataBinderMapperImpl");
    }
}
