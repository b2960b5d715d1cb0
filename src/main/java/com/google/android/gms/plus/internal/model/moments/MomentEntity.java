/*
 * Holds five optional values, each under a numeric id, and exposes them to the generic
 * JSON-response base through the static table `h`, which maps each JSON key to its id and value
 * kind. The set `a` records which ids currently hold a value. The presence check reads that set,
 * and the id switch returns the matching field. Equality and hashing both walk the table and use
 * only ids present in that set, so an unset field never affects either result.
 */
package com.google.android.gms.plus.internal.model.moments;

import android.os.Parcel;

import com.google.android.gms.common.server.response.FastJsonResponse;
import com.google.android.gms.common.server.response.FastSafeParcelableJsonResponse;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class MomentEntity
  extends FastSafeParcelableJsonResponse
  implements com.google.android.gms.plus.a.a.b
{
  public static final b CREATOR = new b();
  /**
   * Shared by every instance: keys id, startDate and type map to ids 2, 5 and 7, and result and
   * target map to ids 4 and 6, which are typed as ItemScopeEntity.
   */
  private static final HashMap<String, FastJsonResponse.Field<?, ?>> h = new HashMap();
  final int b_3;
  final Set<Integer> a;
  String c;
  ItemScopeEntity d;
  String e;
  ItemScopeEntity f;
  String g;
  
  static
  {
    h.put("id", FastJsonResponse.Field.d("id", 2));
    h.put("result", FastJsonResponse.Field.a("result", 4, ItemScopeEntity.class));
    h.put("startDate", FastJsonResponse.Field.d("startDate", 5));
    h.put("target", FastJsonResponse.Field.a("target", 6, ItemScopeEntity.class));
    h.put("type", FastJsonResponse.Field.d("type", 7));
  }
  
  public MomentEntity()
  {
      // Starts with no ids recorded, so the presence check answers false for every table entry and
      // equals and hashCode ignore all fields until ids are added to `a`.
      a = new HashSet();
      b_3 = 1;
  }
  
  MomentEntity(Set<Integer> fieldIds, int versionCode, String id, ItemScopeEntity result, String startDate, ItemScopeEntity target, String type)
  {
      a = fieldIds;
      b_3 = versionCode;
      this.c = id;
      this.d = result;
      this.e = startDate;
      this.f = target;
      this.g = type;
  }
  
  @Override
  public Object a()
  {
      return f();
  }
  
  @Override
  protected boolean a(FastJsonResponse.Field field)
  {
      // A field counts as present only by its id being in `a`; a null field whose id is in the set
      // still counts as present.
      return a.contains(field.g());
  }
  
  @Override
  protected Object b(FastJsonResponse.Field field)
  {
      switch (field.g())
      {
          default:
              // Reached for any id other than 2, 4, 5, 6 or 7, the only ids the table holds.
              throw new IllegalStateException("Unknown safe parcelable id=" + field.g());
      case 2: 
          return c;
      case 4: 
          return d;
      case 5: 
          return e;
      case 6: 
          return f;
      case 7: 
          return g;
      }
  }
  
  @Override
  public Map b()
  {
      return e();
  }
  
  @Override
  public int describeContents()
  {
      return 0;
  }
  
  public HashMap<String, FastJsonResponse.Field<?, ?>> e()
  {
      return h;
  }
  
  @Override
  public boolean equals(Object obj)
  {
      if (!(obj instanceof MomentEntity)) {
          return false;
      }
      if (this == obj) {
          return true;
      }
      MomentEntity other = (MomentEntity)obj;
      // Equal when both carry the same set fields with equal values
      for (FastJsonResponse.Field field : h.values())
      {
          if (a(field))
          {
              if (!other.a(field)) {
                  return false;
              }
              if (!b(field).equals(other.b(field))) {
                  return false;
              }
          }
          else if (other.a(field))
          {
              return false;
          }
      }
      return true;
  }      
      
  public MomentEntity f()
  {
      return this;
  }
  
  @Override
  public int hashCode()
  {
      int i = 0;
      for (FastJsonResponse.Field field : h.values())
      {
          if (a(field)) {
              // Adds id plus value hash for each present field, and addition does not depend on
              // the HashMap's iteration order. Example: only id 2 present, with a value hashing to
              // 10, gives 12.
              i = i + field.g() + b(field).hashCode();
          }
      }
      return i;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
      b.a(this, parcel, flags);
  }
}
