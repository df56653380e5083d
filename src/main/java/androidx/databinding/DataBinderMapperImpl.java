package androidx.databinding;

/**
 * The app's merged data-binding mapper, which DataBindingUtil instantiates by this name. It hands
 * every layout and BR lookup to the app's own mapper, which adds the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.zendavel.qmanager.DataBinderMapperImpl());
    }
}
