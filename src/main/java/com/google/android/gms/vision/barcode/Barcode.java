/*
 * Plain data holders for a scanned barcode and the detail payloads it can carry: the top-level
 * Barcode and twelve nested SafeParcelable types, all with public fields that callers may change.
 * Every type keeps a final int a, set to 1 by its no-argument constructor or to the versionCode
 * given to its full constructor; the full constructor copies each remaining argument into one
 * field in declaration order. Writing goes through each type's CREATOR class: writeToParcel hands
 * the object, parcel and flags to that class's static a method, and describeContents returns 0.
 * Fields that are never assigned stay null, 0 or false.
 */
package com.google.android.gms.vision.barcode;

import android.graphics.Point;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * A single barcode.
 */
public class Barcode implements SafeParcelable {

  /**
   * Shared creator instance; Android finds Parcelable creators through a public static field with
   * exactly this name, so renaming or removing it stops the type from being rebuilt from a Parcel.
   */
  public static final b CREATOR = new b();

  /**
   * Version code: 1 from the no-argument constructor, otherwise the versionCode argument; final,
   * so it cannot change after construction.
   */
  final int a;

  /**
   * Holds the format argument of the full constructor, or 0 after the no-argument one.
   */
  public int b_3;

  /**
   * Raw value string from the constructor; null until set.
   */
  public String c_3;

  /**
   * Display value string from the constructor; null until set.
   */
  public String d_3;

  /**
   * Value-format code passed to the full constructor; no range is checked.
   */
  public int e_2;

  /**
   * Corner points array stored by reference, so later edits the caller makes to that array are
   * visible here too.
   */
  public Point[] f_3;

  /** Email details. */
  public Email g_2;

  /** Phone details. */
  public Phone h_2;

  /** SMS details. */
  public Sms i_2;

  /** Wi-Fi details. */
  public WiFi j_2;

  /** URL bookmark details. */
  public UrlBookmark k_2;

  /** Geographic point. */
  public GeoPoint l_2;

  /** Calendar event details. */
  public CalendarEvent m_2;

  /** Contact info details. */
  public ContactInfo n;

  /** Driver license details. */
  public DriverLicense o;

  /**
   * Sets only the version to 1; every other field keeps its Java default (0 or null) until
   * assigned directly.
   */
  public Barcode() {
    a = 1;
  }

  /**
   * Takes the version first, then one argument per field in declaration order, for example format
   * goes to b_3 and driverLicense to o; nothing is validated, so any detail object may be null.
   */
  public Barcode(int versionCode, int format, String rawValue, String displayValue, int valueFormat,
      Point[] cornerPoints, Email email, Phone phone, Sms sms, WiFi wifi, UrlBookmark url,
      GeoPoint geoPoints, CalendarEvent calendarEvent, ContactInfo contactInfo,
      DriverLicense driverLicense) {
    this.a = versionCode;
    this.b_3 = format;
    this.c_3 = rawValue;
    this.d_3 = displayValue;
    this.e_2 = valueFormat;
    this.f_3 = cornerPoints;
    this.g_2 = email;
    this.h_2 = phone;
    this.i_2 = sms;
    this.j_2 = wifi;
    this.k_2 = url;
    this.l_2 = geoPoints;
    this.m_2 = calendarEvent;
    this.n = contactInfo;
    this.o = driverLicense;
  }

  @Override
  public int describeContents() {
    b creator = CREATOR;
    // Always 0, so the CONTENTS_FILE_DESCRIPTOR bit is never reported for a Barcode.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    b creator = CREATOR;
    // All writing is delegated to the static b.a, which receives this object, the target parcel
    // and the flags unchanged.
    b.a(this, out, flags);
  }

  /**
   * Contact information.
   */
  public static class ContactInfo implements SafeParcelable {

    public static final e CREATOR = new e();

    /**
     * Version code, 1 unless the full constructor supplies another.
     */
    final int a;

    public PersonName b;

    public String c;

    public String d;

    /**
     * The phone, email, URL and address arrays are kept as the references passed in; any may be
     * null, and no length or element checks are made.
     */
    public Phone[] e_2;

    public Email[] f;

    public String[] g;

    public Address[] h;

    public ContactInfo() {
      a = 1;
    }

    /**
     * Version first, then name, organization, title and the four arrays, each stored exactly as
     * given.
     */
    public ContactInfo(int versionCode, PersonName personName, String organization, String title,
        Phone[] phones, Email[] emails, String[] urls, Address[] addresses) {
      this.a = versionCode;
      this.b = personName;
      this.c = organization;
      this.d = title;
      this.e_2 = phones;
      this.f = emails;
      this.g = urls;
      this.h = addresses;
    }

    @Override
    public int describeContents() {
      e creator = CREATOR;
      return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      e creator = CREATOR;
      // The e here resolves to this barcode package's class, not to the tagmanager e interface,
      // because the two live in different packages.
      e.a(this, out, flags);
    }
  }

  /**
   * A person's name.
   */
  public static class PersonName implements SafeParcelable {

    public static final i CREATOR = new i();

    final int a;

    public String b;

    public String c;

    public String d;

    public String e;

    public String f;

    public String g;

    public String h;

    /**
     * Only the version is set; all seven name strings start null.
     */
    public PersonName() {
      a = 1;
    }

    /**
     * The seven strings map in order to b through h: formatted name, pronunciation, prefix, first,
     * middle, last and suffix.
     */
    public PersonName(int versionCode, String formattedName, String pronunciation, String prefix,
        String first, String middle, String last, String suffix) {
      this.a = versionCode;
      this.b = formattedName;
      this.c = pronunciation;
      this.d = prefix;
      this.e = first;
      this.f = middle;
      this.g = last;
      this.h = suffix;
    }

    @Override
    public int describeContents() {
      i creator = CREATOR;
      return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      i creator = CREATOR;
      i.a(this, out, flags);
    }
  }

  /**
   * Contains an address.
   */
  public static class Address implements SafeParcelable {

    /**
     * Creator class a_2: its static a writes fields 1 to 3, and its a(Parcel) reads them back into
     * a new Address.
     */
    public static final a_2 CREATOR = new a_2();

    /**
     * Version code; parcel field id 1, and it comes back as 0 when a parcel lacks that field.
     */
    final int a;

    /**
     * Address type code; parcel field id 2, and 0 when absent.
     */
    public int b;

    /**
     * Address lines; parcel field id 3, and null when absent from the parcel.
     */
    public String[] c;

    public Address() {
      a = 1;
    }

    /**
     * Also called by a_2.a(Parcel) after parsing, so its arguments may be 0 or null for any fields
     * the parcel lacked.
     */
    public Address(int versionCode, int type, String[] addressLines) {
      this.a = versionCode;
      this.b = type;
      this.c = addressLines;
    }

    @Override
    public int describeContents() {
      a_2 creator = CREATOR;
      return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      a_2 creator = CREATOR;
      // a_2.a wraps the three fields, ids 1 to 3, inside a single object header.
      a_2.a(this, out, flags);
    }
  }

  /**
   * Contains a driver license information.
   */
  public static class DriverLicense implements SafeParcelable {

    public static final f CREATOR = new f();

    final int a;

    public String b;

    public String c;

    public String d;

    public String e;

    public String f_3;

    public String g;

    public String h;

    public String i;

    public String j;

    public String k;

    public String l;

    public String m;

    public String n;

    public String o;

    /**
     * Version only; the fourteen strings start null.
     */
    public DriverLicense() {
      a = 1;
    }

    /**
     * The fourteen strings after the version map in order to b through o, from documentType to
     * issuingCountry; gender goes to f_3, and the three dates stay unparsed strings.
     */
    public DriverLicense(int versionCode, String documentType, String firstName, String middleName,
        String lastName, String gender, String addressStreet, String addressCity,
        String addressState, String addressZip, String licenseNumber, String issueDate,
        String expiryDate, String birthDate, String issuingCountry) {
      this.a = versionCode;
      this.b = documentType;
      this.c = firstName;
      this.d = middleName;
      this.e = lastName;
      this.f_3 = gender;
      this.g = addressStreet;
      this.h = addressCity;
      this.i = addressState;
      this.j = addressZip;
      this.k = licenseNumber;
      this.l = issueDate;
      this.m = expiryDate;
      this.n = birthDate;
      this.o = issuingCountry;
    }

    @Override
    public int describeContents() {
      f creator = CREATOR;
      return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      f creator = CREATOR;
      f.a(this, out, flags);
    }

  }

  /**
   * An email message.
   */
  public static class Email implements SafeParcelable {

    public static final g CREATOR = new g();

    final int a;

    /**
     * Email type code given to the constructor; no range is checked.
     */
    public int b;

    public String c;

    public String d;

    public String e;

    public Email() {
      a = 1;
    }

    /**
     * Type, address, subject and body go to b, c, d and e in that order.
     */
    public Email(int versionCode, int type, String address, String subject, String body) {
      this.a = versionCode;
      this.b = type;
      this.c = address;
      this.d = subject;
      this.e = body;
    }

    @Override
    public int describeContents() {
      g creator = CREATOR;
      return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      g creator = CREATOR;
      g.a(this, out, flags);
    }
  }

  /**
   * A phone number.
   */
  public static class Phone implements SafeParcelable {

    public static final j CREATOR = new j();

    final int a;

    /**
     * Phone type code; no range is checked.
     */
    public int b;

    public String c;

    public Phone() {
      a = 1;
    }

    public Phone(int versionCode, int type, String number) {
      this.a = versionCode;
      this.b = type;
      this.c = number;
    }

    @Override
    public int describeContents() {
      j creator = CREATOR;
      return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      j creator = CREATOR;
      j.a(this, out, flags);
    }
  }

  /**
   * A Sms message.
   */
  public static class Sms implements SafeParcelable {

    public static final k CREATOR = new k();

    final int a;

    public String b;

    public String c;

    public Sms() {
      a = 1;
    }

    /**
     * The phone number goes to b and the message text to c.
     */
    public Sms(int versionCode, String phoneNumber, String message) {
      this.a = versionCode;
      this.b = phoneNumber;
      this.c = message;
    }

    @Override
    public int describeContents() {
      k creator = CREATOR;
      return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      k creator = CREATOR;
      k.a(this, out, flags);
    }
  }

  /**
   * A Wi-Fi access point.
   */
  public static class WiFi implements SafeParcelable {

    /**
     * Creator of this barcode package's m class, not the tagmanager m that forwards log messages.
     */
    public static final m CREATOR = new m();

    final int a;

    public String b;

    public String c;

    /**
     * Encryption type code kept as a plain int; no range is checked.
     */
    public int d;

    public WiFi() {
      a = 1;
    }

    /**
     * ssid goes to b, password to c and encryptionType to d.
     */
    public WiFi(int versionCode, String ssid, String password, int encryptionType) {
      this.a = versionCode;
      this.b = ssid;
      this.c = password;
      this.d = encryptionType;
    }

    @Override
    public int describeContents() {
      m creator = CREATOR;
      return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      m creator = CREATOR;
      m.a(this, out, flags);
    }
  }

  /**
   * A URL bookmark.
   */
  public static class UrlBookmark implements SafeParcelable {

    public static final l CREATOR = new l();

    final int a;

    public String b;

    public String c;

    public UrlBookmark() {
      a = 1;
    }

    /**
     * The title goes to b and the url to c.
     */
    public UrlBookmark(int versionCode, String title, String url) {
      this.a = versionCode;
      this.b = title;
      this.c = url;
    }

    @Override
    public int describeContents() {
      l creator = CREATOR;
      return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      l creator = CREATOR;
      l.a(this, out, flags);
    }
  }

  /**
   * Geographic coordinates.
   */
  public static class GeoPoint implements SafeParcelable {

    public static final h CREATOR = new h();

    final int a;

    /**
     * Latitude goes in b and longitude in c as doubles with no range check, so a latitude of 100
     * is stored as given.
     */
    public double b;

    public double c;

    public GeoPoint() {
      a = 1;
    }

    public GeoPoint(int versionCode, double latitude, double longitude) {
      this.a = versionCode;
      this.b = latitude;
      this.c = longitude;
    }

    @Override
    public int describeContents() {
      h creator = CREATOR;
      return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      h creator = CREATOR;
      h.a(this, out, flags);
    }
  }

  /**
   * A calendar event.
   */
  public static class CalendarEvent implements SafeParcelable {

    public static final d CREATOR = new d();

    final int a;

    public String b;

    public String c;

    public String d_3;

    public String e;

    public String f;

    /**
     * Start and end are held as CalendarDateTime objects; nothing checks that end comes after
     * start.
     */
    public CalendarDateTime g;

    public CalendarDateTime h;

    public CalendarEvent() {
      a = 1;
    }

    /**
     * The five strings go to b, c, d_3, e and f in order, then start to g and end to h.
     */
    public CalendarEvent(int versionCode, String summary, String description, String location,
        String organizer, String status, CalendarDateTime start, CalendarDateTime end) {
      this.a = versionCode;
      this.b = summary;
      this.c = description;
      this.d_3 = location;
      this.e = organizer;
      this.f = status;
      this.g = start;
      this.h = end;
    }

    @Override
    public int describeContents() {
      d creator = CREATOR;
      return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      d creator = CREATOR;
      d.a(this, out, flags);
    }
  }

  /**
   * A datetime value from the CalendarEvent.
   */
  public static class CalendarDateTime implements SafeParcelable {

    public static final c CREATOR = new c();

    final int a;

    /**
     * Year, month, day, hours, minutes and seconds sit in separate ints b, c_3, d, e, f and g with
     * no range checks, so a month of 13 is kept as given.
     */
    public int b;

    public int c_3;

    public int d;

    public int e;

    public int f;

    public int g;

    /**
     * True only when the isUtc argument was true.
     */
    public boolean h;

    /**
     * Raw value string passed to the constructor, kept alongside the numeric parts.
     */
    public String i;

    public CalendarDateTime() {
      a = 1;
    }

    public CalendarDateTime(int versionCode, int year, int month, int day, int hours, int minutes,
        int seconds, boolean isUtc, String rawValue) {
      this.a = versionCode;
      this.b = year;
      this.c_3 = month;
      this.d = day;
      this.e = hours;
      this.f = minutes;
      this.g = seconds;
      this.h = isUtc;
      this.i = rawValue;
    }

    @Override
    public int describeContents() {
      c creator = CREATOR;
      return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      c creator = CREATOR;
      // Writing is delegated to the static c.a with this object, the parcel and the flags.
      c.a(this, out, flags);
    }
  }
}
