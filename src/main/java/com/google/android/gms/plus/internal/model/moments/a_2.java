/*
 * Converts ItemScopeEntity objects to and from Android Parcels in the SafeParcel layout and serves
 * as the Parcelable.Creator the platform calls to rebuild them. The static writer reads the
 * entity's recorded id set and writes each listed field under its numeric id, leaving unlisted
 * fields out. The reader walks field headers up to the stored end and dispatches on each id. It
 * rebuilds both the values and the id set, so which fields are present survives the round trip.
 * Ids run from 1 to 56, and neither side uses id 35.
 */
package com.google.android.gms.plus.internal.model.moments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class a_2
  implements Parcelable.Creator
{
  /**
   * Expects an entity whose id set matches its populated fields: a value whose id is not in the
   * set is dropped, and the parcel carries no trace of it. flags is forwarded only to the calls
   * that write single nested ItemScopeEntity values, ids 2, 4, 11, 15, 29, 34, 37, 40, 46 and 50.
   * These are exactly the ids the reader rebuilds through the CREATOR one at a time.
   */
  static void a(ItemScopeEntity entity, Parcel parcel, int flags)
  {
    // Opens the enclosing object header; the position returned here is handed to the closing call
    // after the last field, so that call can complete the header around everything written in
    // between.
    int headerStart = SafeParcelWriter.a(parcel);
    Set<Integer> fieldIds = entity.a;
    // Only fields recorded as set are written
    if (fieldIds.contains(1)) {
      // Id 1 carries the version code. If the set lacks 1, nothing is written for it and the
      // reader leaves versionCode at 0, so the rebuilt entity differs from the original in that
      // value.
      SafeParcelWriter.a(parcel, 1, entity.b);
    }
    if (fieldIds.contains(2)) {
      SafeParcelWriter.a(parcel, 2, entity.c, flags, true);
    }
    if (fieldIds.contains(3)) {
      // Id 3 uses a separate writer call from the other object fields and is read back as a list
      // of strings.
      SafeParcelWriter.b(parcel, 3, entity.d, true);
    }
    if (fieldIds.contains(4)) {
      SafeParcelWriter.a(parcel, 4, entity.e, flags, true);
    }
    if (fieldIds.contains(5)) {
      SafeParcelWriter.a(parcel, 5, entity.f, true);
    }
    if (fieldIds.contains(6)) {
      SafeParcelWriter.a(parcel, 6, entity.g, true);
    }
    if (fieldIds.contains(7)) {
      SafeParcelWriter.a(parcel, 7, entity.h, true);
    }
    if (fieldIds.contains(8)) {
      // Ids 8, 10, 12, 19 and 41 go through this list writer, without flags, and the reader
      // restores each as a list of ItemScopeEntity.
      SafeParcelWriter.c(parcel, 8, entity.i, true);
    }
    if (fieldIds.contains(9)) {
      // Id 9 is a primitive int and, like ids 36 and 38, is written without the trailing boolean
      // that the object-valued calls pass.
      SafeParcelWriter.a(parcel, 9, entity.j);
    }
    if (fieldIds.contains(10)) {
      SafeParcelWriter.c(parcel, 10, entity.k, true);
    }
    if (fieldIds.contains(11)) {
      SafeParcelWriter.a(parcel, 11, entity.l, flags, true);
    }
    if (fieldIds.contains(12)) {
      SafeParcelWriter.c(parcel, 12, entity.m, true);
    }
    if (fieldIds.contains(13)) {
      SafeParcelWriter.a(parcel, 13, entity.n, true);
    }
    if (fieldIds.contains(14)) {
      SafeParcelWriter.a(parcel, 14, entity.o, true);
    }
    if (fieldIds.contains(15)) {
      SafeParcelWriter.a(parcel, 15, entity.p, flags, true);
    }
    // From here on, ids are written out of ascending order (17 before 16, 19 before 18 and so on).
    // The reader picks the branch from the id in each header, so the order on the wire does not
    // change what it rebuilds.
    if (fieldIds.contains(17)) {
      SafeParcelWriter.a(parcel, 17, entity.r, true);
    }
    if (fieldIds.contains(16)) {
      SafeParcelWriter.a(parcel, 16, entity.q, true);
    }
    if (fieldIds.contains(19)) {
      SafeParcelWriter.c(parcel, 19, entity.t, true);
    }
    if (fieldIds.contains(18)) {
      SafeParcelWriter.a(parcel, 18, entity.s, true);
    }
    if (fieldIds.contains(21)) {
      SafeParcelWriter.a(parcel, 21, entity.v, true);
    }
    if (fieldIds.contains(20)) {
      SafeParcelWriter.a(parcel, 20, entity.u, true);
    }
    if (fieldIds.contains(23)) {
      SafeParcelWriter.a(parcel, 23, entity.x, true);
    }
    if (fieldIds.contains(22)) {
      SafeParcelWriter.a(parcel, 22, entity.w, true);
    }
    if (fieldIds.contains(25)) {
      SafeParcelWriter.a(parcel, 25, entity.z, true);
    }
    if (fieldIds.contains(24)) {
      SafeParcelWriter.a(parcel, 24, entity.y, true);
    }
    if (fieldIds.contains(27)) {
      SafeParcelWriter.a(parcel, 27, entity.B, true);
    }
    if (fieldIds.contains(26)) {
      SafeParcelWriter.a(parcel, 26, entity.A, true);
    }
    if (fieldIds.contains(29)) {
      SafeParcelWriter.a(parcel, 29, entity.D, flags, true);
    }
    if (fieldIds.contains(28)) {
      SafeParcelWriter.a(parcel, 28, entity.C, true);
    }
    if (fieldIds.contains(31)) {
      SafeParcelWriter.a(parcel, 31, entity.F, true);
    }
    if (fieldIds.contains(30)) {
      SafeParcelWriter.a(parcel, 30, entity.E, true);
    }
    if (fieldIds.contains(34)) {
      SafeParcelWriter.a(parcel, 34, entity.I, flags, true);
    }
    if (fieldIds.contains(32)) {
      SafeParcelWriter.a(parcel, 32, entity.G, true);
    }
    if (fieldIds.contains(33)) {
      SafeParcelWriter.a(parcel, 33, entity.H, true);
    }
    if (fieldIds.contains(38)) {
      // Ids 38 and 36 hold doubles and are read back with the double reader.
      SafeParcelWriter.a(parcel, 38, entity.L);
    }
    if (fieldIds.contains(39)) {
      SafeParcelWriter.a(parcel, 39, entity.M, true);
    }
    if (fieldIds.contains(36)) {
      SafeParcelWriter.a(parcel, 36, entity.J);
    }
    if (fieldIds.contains(37)) {
      SafeParcelWriter.a(parcel, 37, entity.K, flags, true);
    }
    if (fieldIds.contains(42)) {
      SafeParcelWriter.a(parcel, 42, entity.P, true);
    }
    if (fieldIds.contains(43)) {
      SafeParcelWriter.a(parcel, 43, entity.Q, true);
    }
    if (fieldIds.contains(40)) {
      SafeParcelWriter.a(parcel, 40, entity.N, flags, true);
    }
    if (fieldIds.contains(41)) {
      SafeParcelWriter.c(parcel, 41, entity.O, true);
    }
    if (fieldIds.contains(46)) {
      SafeParcelWriter.a(parcel, 46, entity.T, flags, true);
    }
    if (fieldIds.contains(47)) {
      SafeParcelWriter.a(parcel, 47, entity.U, true);
    }
    if (fieldIds.contains(44)) {
      SafeParcelWriter.a(parcel, 44, entity.R, true);
    }
    if (fieldIds.contains(45)) {
      SafeParcelWriter.a(parcel, 45, entity.S, true);
    }
    if (fieldIds.contains(51)) {
      SafeParcelWriter.a(parcel, 51, entity.Y, true);
    }
    if (fieldIds.contains(50)) {
      SafeParcelWriter.a(parcel, 50, entity.X, flags, true);
    }
    if (fieldIds.contains(49)) {
      SafeParcelWriter.a(parcel, 49, entity.W, true);
    }
    if (fieldIds.contains(48)) {
      SafeParcelWriter.a(parcel, 48, entity.V, true);
    }
    if (fieldIds.contains(55)) {
      SafeParcelWriter.a(parcel, 55, entity.ac, true);
    }
    if (fieldIds.contains(54)) {
      SafeParcelWriter.a(parcel, 54, entity.ab, true);
    }
    if (fieldIds.contains(53)) {
      SafeParcelWriter.a(parcel, 53, entity.aa, true);
    }
    if (fieldIds.contains(52)) {
      SafeParcelWriter.a(parcel, 52, entity.Z, true);
    }
    if (fieldIds.contains(56)) {
      SafeParcelWriter.a(parcel, 56, entity.ad, true);
    }
    // Must come after every field write, because it completes the header opened at the start
    // around all of them; anything written after it would fall outside the object's recorded
    // extent.
    SafeParcelWriter.a(parcel, headerStart);
  }
  
  /**
   * Rebuilds an entity from a parcel positioned at its header. Each field starts at a default
   * (null for objects, 0 for the ints at ids 1 and 9, 0.0 for the doubles at ids 36 and 38) and
   * keeps it unless its id appears. Fields the writer left out therefore come back at their
   * defaults, with their ids absent from the set.
   */
  public ItemScopeEntity a(Parcel parcel)
  {
    int versionCode = 0;
    // end marks where this object's data stops, taken from the header read here. The loop stops at
    // end and the check after the loop enforces it, so fields belonging to an enclosing object are
    // not consumed.
    int end = SafeParcelReader.b(parcel);
    // Collects the ids actually seen; it becomes the new entity's id set, matching what the
    // writer's presence checks let through.
    Set<Integer> fieldIds = new HashSet<>();
    ArrayList<String> field3 = null;
    int field9 = 0;
    double field36 = 0.0D;
    double field38 = 0.0D;
    ItemScopeEntity field2 = null;
    ItemScopeEntity field4 = null;
    String field5 = null;
    String field6 = null;
    String field7 = null;
    ArrayList field8 = null;
    ArrayList field10 = null;
    ItemScopeEntity field11 = null;
    ArrayList field12 = null;
    String field13 = null;
    String field14 = null;
    ItemScopeEntity field15 = null;
    String field16 = null;
    String field17 = null;
    String field18 = null;
    ArrayList field19 = null;
    String field20 = null;
    String field21 = null;
    String field22 = null;
    String field23 = null;
    String field24 = null;
    String field25 = null;
    String field26 = null;
    String field27 = null;
    String field28 = null;
    ItemScopeEntity field29 = null;
    String field30 = null;
    String field31 = null;
    String field32 = null;
    String field33 = null;
    ItemScopeEntity field34 = null;
    ItemScopeEntity field37 = null;
    String field39 = null;
    ItemScopeEntity field40 = null;
    ArrayList field41 = null;
    String field42 = null;
    String field43 = null;
    String field44 = null;
    String field45 = null;
    ItemScopeEntity field46 = null;
    String field47 = null;
    String field48 = null;
    String field49 = null;
    ItemScopeEntity field50 = null;
    String field51 = null;
    String field52 = null;
    String field53 = null;
    String field54 = null;
    String field55 = null;
    String field56 = null;
    while (parcel.dataPosition() < end)
    {
      // Each header carries the field id that the switch extracts; the header is then passed to
      // that branch's reader call, which consumes the field's payload and moves the position
      // forward.
      int header = SafeParcelReader.a(parcel);
      switch (SafeParcelReader.a(header))
      {
        default: 
          // Unknown field: skip it
          SafeParcelReader.b(parcel, header);
          break;
      case 1: 
          // A repeated id overwrites the earlier value, and the set still holds that id once, so a
          // duplicate is resolved in favour of the last occurrence.
          versionCode = SafeParcelReader.g(parcel, header);
          fieldIds.add(1);
          break;
      case 2: 
          // Single nested entities come back through the same CREATOR, so this method runs once
          // more for each nested level.
          field2 = SafeParcelReader.a(parcel, header, ItemScopeEntity.CREATOR);
          fieldIds.add(2);
          break;
      case 3: 
          // Id 3 is the only field restored as a list of strings, matching its distinct writer
          // call.
          field3 = SafeParcelReader.D(parcel, header);
          fieldIds.add(3);
          break;
      case 4: 
          field4 = SafeParcelReader.a(parcel, header, ItemScopeEntity.CREATOR);
          fieldIds.add(4);
          break;
      case 5: 
          field5 = SafeParcelReader.p(parcel, header);
          fieldIds.add(5);
          break;
      case 6: 
          field6 = SafeParcelReader.p(parcel, header);
          fieldIds.add(6);
          break;
      case 7: 
          field7 = SafeParcelReader.p(parcel, header);
          fieldIds.add(7);
          break;
      case 8: 
          // Typed lists are rebuilt element by element through the CREATOR, so each element is
          // parsed by this same method.
          field8 = SafeParcelReader.c(parcel, header, ItemScopeEntity.CREATOR);
          fieldIds.add(8);
          break;
      case 9: 
          field9 = SafeParcelReader.g(parcel, header);
          fieldIds.add(9);
          break;
      case 10: 
          field10 = SafeParcelReader.c(parcel, header, ItemScopeEntity.CREATOR);
          fieldIds.add(10);
          break;
      case 11: 
          field11 = SafeParcelReader.a(parcel, header, ItemScopeEntity.CREATOR);
          fieldIds.add(11);
          break;
      case 12: 
          field12 = SafeParcelReader.c(parcel, header, ItemScopeEntity.CREATOR);
          fieldIds.add(12);
          break;
      case 13: 
          field13 = SafeParcelReader.p(parcel, header);
          fieldIds.add(13);
          break;
      case 14: 
          field14 = SafeParcelReader.p(parcel, header);
          fieldIds.add(14);
          break;
      case 15: 
          field15 = SafeParcelReader.a(parcel, header, ItemScopeEntity.CREATOR);
          fieldIds.add(15);
          break;
      case 16: 
          field16 = SafeParcelReader.p(parcel, header);
          fieldIds.add(16);
          break;
      case 17: 
          field17 = SafeParcelReader.p(parcel, header);
          fieldIds.add(17);
          break;
      case 18: 
          field18 = SafeParcelReader.p(parcel, header);
          fieldIds.add(18);
          break;
      case 19: 
          field19 = SafeParcelReader.c(parcel, header, ItemScopeEntity.CREATOR);
          fieldIds.add(19);
          break;
      case 20: 
          field20 = SafeParcelReader.p(parcel, header);
          fieldIds.add(20);
          break;
      case 21: 
          field21 = SafeParcelReader.p(parcel, header);
          fieldIds.add(21);
          break;
      case 22: 
          field22 = SafeParcelReader.p(parcel, header);
          fieldIds.add(22);
          break;
      case 23: 
          field23 = SafeParcelReader.p(parcel, header);
          fieldIds.add(23);
          break;
      case 24: 
          field24 = SafeParcelReader.p(parcel, header);
          fieldIds.add(24);
          break;
      case 25: 
          field25 = SafeParcelReader.p(parcel, header);
          fieldIds.add(25);
          break;
      case 26: 
          field26 = SafeParcelReader.p(parcel, header);
          fieldIds.add(26);
          break;
      case 27: 
          field27 = SafeParcelReader.p(parcel, header);
          fieldIds.add(27);
          break;
      case 28: 
          field28 = SafeParcelReader.p(parcel, header);
          fieldIds.add(28);
          break;
      case 29: 
          field29 = SafeParcelReader.a(parcel, header, ItemScopeEntity.CREATOR);
          fieldIds.add(29);
          break;
      case 30: 
          field30 = SafeParcelReader.p(parcel, header);
          fieldIds.add(30);
          break;
      case 31: 
          field31 = SafeParcelReader.p(parcel, header);
          fieldIds.add(31);
          break;
      case 32: 
          field32 = SafeParcelReader.p(parcel, header);
          fieldIds.add(32);
          break;
      case 33: 
          field33 = SafeParcelReader.p(parcel, header);
          fieldIds.add(33);
          break;
      case 34: 
          field34 = SafeParcelReader.a(parcel, header, ItemScopeEntity.CREATOR);
          fieldIds.add(34);
          break;
      case 36: 
          // Ids 36 and 38 are the only doubles; when absent they stay 0.0, which cannot be told
          // apart from a written 0.0 except by the id set.
          field36 = SafeParcelReader.n(parcel, header);
          fieldIds.add(36);
          break;
      case 37: 
          field37 = SafeParcelReader.a(parcel, header, ItemScopeEntity.CREATOR);
          fieldIds.add(37);
          break;
      case 38: 
          field38 = SafeParcelReader.n(parcel, header);
          fieldIds.add(38);
          break;
      case 39: 
          field39 = SafeParcelReader.p(parcel, header);
          fieldIds.add(39);
          break;
      case 40: 
          field40 = SafeParcelReader.a(parcel, header, ItemScopeEntity.CREATOR);
          fieldIds.add(40);
          break;
      case 41: 
          field41 = SafeParcelReader.c(parcel, header, ItemScopeEntity.CREATOR);
          fieldIds.add(41);
          break;
      case 42: 
          field42 = SafeParcelReader.p(parcel, header);
          fieldIds.add(42);
          break;
      case 43: 
          field43 = SafeParcelReader.p(parcel, header);
          fieldIds.add(43);
          break;
      case 44: 
          field44 = SafeParcelReader.p(parcel, header);
          fieldIds.add(44);
          break;
      case 45: 
          field45 = SafeParcelReader.p(parcel, header);
          fieldIds.add(45);
          break;
      case 46: 
          field46 = SafeParcelReader.a(parcel, header, ItemScopeEntity.CREATOR);
          fieldIds.add(46);
          break;
      case 47: 
          field47 = SafeParcelReader.p(parcel, header);
          fieldIds.add(47);
          break;
      case 48: 
          field48 = SafeParcelReader.p(parcel, header);
          fieldIds.add(48);
          break;
      case 49: 
          field49 = SafeParcelReader.p(parcel, header);
          fieldIds.add(49);
          break;
      case 50: 
          field50 = SafeParcelReader.a(parcel, header, ItemScopeEntity.CREATOR);
          fieldIds.add(50);
          break;
      case 51: 
          field51 = SafeParcelReader.p(parcel, header);
          fieldIds.add(51);
          break;
      case 52: 
          field52 = SafeParcelReader.p(parcel, header);
          fieldIds.add(52);
          break;
      case 53: 
          field53 = SafeParcelReader.p(parcel, header);
          fieldIds.add(53);
          break;
      case 54: 
          field54 = SafeParcelReader.p(parcel, header);
          fieldIds.add(54);
          break;
      case 55: 
          field55 = SafeParcelReader.p(parcel, header);
          fieldIds.add(55);
          break;
      case 56: 
          field56 = SafeParcelReader.p(parcel, header);
          fieldIds.add(56);
        }
    }
    // Requires an exact match: if the last field's payload carries the position past end, for
    // example to end + 4, parsing fails here rather than returning an entity built from misaligned
    // data.
    if (parcel.dataPosition() != end) {
      throw new SafeParcelReader.ParseException("Overread allowed size end=" + end, parcel);
    }
    // Arguments follow the id set and version code, then field ids in ascending order from 2 to
    // 56, skipping 35. The constructor's parameter order must match this list, since most
    // neighbouring parameters share a type and a swap would compile unnoticed.
    return new ItemScopeEntity(fieldIds, versionCode, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field16, field17, field18, field19, field20, field21, field22, field23, field24, field25, field26, field27, field28, field29, field30, field31, field32, field33, field34, field36, field37, field38, field39, field40, field41, field42, field43, field44, field45, field46, field47, field48, field49, field50, field51, field52, field53, field54, field55, field56);
  }
  
  /**
   * Required by the Creator contract for building typed arrays; every element of the returned
   * array starts null.
   */
  public ItemScopeEntity[] a(int size)
  {
    return new ItemScopeEntity[size];
  }
  
  @Override
  public Object createFromParcel(Parcel parcel)
  {
    // The platform calls this through the untyped Creator interface; it returns the same result as
    // the typed reader.
    return a(parcel);
  }
  
  @Override
  public Object[] newArray(int size)
  {
    // Untyped bridge for the Creator contract; it returns an ItemScopeEntity array of the
    // requested size.
    return a(size);
  }
}
