/*
 * Registers the app package's mapper so merged layout lookups reach it.
 */
package android.databinding;

class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dorbevan.parqyt.DataBinderMapperImpl());
  }
}
