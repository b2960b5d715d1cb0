/*
 * Custom view that draws network-usage gauges as circles filled with a wave texture whose level
 * follows the data. setUsageData turns a NetControlInfo into display strings and, once the view
 * has a size, requests the shaders through createShaders; onSizeChanged does the same when the
 * data arrives before layout. onDraw draws nothing until usageData and usedShader exist. It then
 * draws either one circle for monthly usage, or two circles (monthly and leisure) when leisure is
 * enabled and remainingShader is set. setSlideOffset shifts the textures sideways, and the paints
 * are shared state that is re-coloured and re-sized on each draw.
 */
package com.teltario.mobilemanager.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.View;

import com.teltario.mobilemanager.R;
import com.teltario.mobilemanager.firewall.NetControlInfo;
import com.teltario.mobilemanager.firewall.NetworkManager;

public class NetControlDashboard extends View
{
  private Paint borderPaint;
  private TextPaint dayLeftPaint;
  private String dayLeftText;
  /**
   * Alpha for the divider in its normal state; setColor resets alpha, so this value is re-applied
   * after each colour change.
   */
  private int dividerAlpha = 128;
  private Paint dividerPaint;
  private int padding;
  Paint remainingPaint;
  /**
   * onDraw uses the two-circle layout only when this shader is non-null; remainingPaint draws the
   * leisure circle.
   */
  BitmapShader remainingShader;
  private String usageLabelText;
  private TextPaint usageLabelPaint;
  private TextPaint usagePaint;
  private String usedValueText;
  private String remainingValueText;
  private TextPaint limitPaint;
  private String usedLimitText;
  private String remainingLimitText;
  private TextPaint unitPaint;
  private String remainingUnitText;
  private String usedUnitText;
  private TextPaint titlePaint;
  private int titleColor;
  private String monthText;
  private String leisureText;
  NetControlInfo usageData;
  /**
   * onDraw divides scaleY by 0.03 and scaleX by 1.0, so at these starting values the shader scale
   * is 1 in both directions.
   */
  private float scaleY = 0.03f;
  private float scaleX = 1.0f;
  /**
   * Horizontal shader shift as a fraction of the canvas width; 0.25 on a 400 px canvas moves the
   * texture 100 px.
   */
  private float slideOffset = 0.0f;
  private Matrix usedMatrix;
  private Matrix remainingMatrix;
  Paint usedPaint;
  BitmapShader usedShader;
  /**
   * Set to 60% of the view height in onSizeChanged; it is the vertical scale pivot and the
   * reference line for the limit text.
   */
  private float pivotY;
  private int borderColor;
  private float borderWidth;
  private double angleStep;
  private float viewWidth;
  private int circlePadding;
  private int leisureBgColor;

  public NetControlDashboard(Context context)
  {
    super(context);
    init();
  }

  public NetControlDashboard(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }

  public NetControlDashboard(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init();
  }

  // Wraps a drawable resource in a horizontally repeating shader.
  static BitmapShader createShader(NetControlDashboard dashboard, int drawableId)
  {
    Drawable drawable = dashboard.getContext().getResources().getDrawable(drawableId);
    Bitmap bitmap;
    if (drawable instanceof BitmapDrawable)
    {
      bitmap = ((BitmapDrawable)drawable).getBitmap();
    }
    else
    {
      // Drawables that are not bitmaps are rasterized once into an ARGB_8888 bitmap at their
      // intrinsic size.
      bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      if (drawable != null)
        drawable.draw(canvas);
    }
    // REPEAT lets a horizontal translation wrap the texture around endlessly; CLAMP extends the
    // edge rows above and below the bitmap, so vertical shifts keep the circle filled.
    return new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
  }

  private void init()
  {
    Resources resources = getContext().getResources();
    this.usedMatrix = new Matrix();
    this.usedPaint = new Paint();
    this.usedPaint.setAntiAlias(true);
    this.usedPaint.setDither(true);
    this.remainingMatrix = new Matrix();
    // Copied from usedPaint so the leisure circle gets the same anti-aliasing and dithering.
    this.remainingPaint = new Paint(this.usedPaint);
    this.borderPaint = new Paint();
    this.borderPaint.setStyle(Paint.Style.STROKE);
    this.borderPaint.setAntiAlias(true);
    this.borderPaint.setColor(resources.getColor(R.color.net_control_boader));
    this.borderPaint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.net_control_boader_width));
    this.dayLeftPaint = new TextPaint();
    this.dayLeftPaint.setAntiAlias(true);
    this.dayLeftPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.net_control_dashboard_dayleft_text_size));
    this.dayLeftPaint.setColor(resources.getColor(R.color.net_control_dashboard_dayleft_text));
    this.titleColor = resources.getColor(R.color.net_control_title_text);
    // Each copy constructor below inherits anti-aliasing, size and colour from the paint before
    // it, so the order of creation matters; differing sizes and colours are then overridden, many
    // again in onDraw.
    this.titlePaint = new TextPaint(this.dayLeftPaint);
    this.titlePaint.setTextSize(resources.getDimensionPixelSize(R.dimen.net_control_dashboard_title_text_size));
    this.borderColor = resources.getColor(R.color.net_control_boader);
    this.dividerPaint = new Paint();
    this.dividerPaint.setStyle(Paint.Style.STROKE);
    this.dividerPaint.setStrokeCap(Paint.Cap.ROUND);
    this.dividerPaint.setAntiAlias(true);
    this.dividerPaint.setColor(this.borderColor);
    // Applied after setColor, which would otherwise leave the alpha of the resource colour.
    this.dividerPaint.setAlpha(this.dividerAlpha);
    this.usageLabelPaint = new TextPaint(this.titlePaint);
    this.usagePaint = new TextPaint(this.titlePaint);
    this.unitPaint = new TextPaint(this.usagePaint);
    this.unitPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.net_control_dashboard_usage_unit_text_size));
    this.limitPaint = new TextPaint(this.titlePaint);
    this.limitPaint.setColor(Color.WHITE);
    this.monthText = resources.getString(R.string.net_usage_this_month);
    this.padding = resources.getDimensionPixelSize(R.dimen.net_control_dashboard_padding);
    this.circlePadding = resources.getDimensionPixelSize(R.dimen.net_control_dashboard_circle_padding);
    this.leisureText = resources.getString(R.string.net_control_leisure_time);
    this.leisureBgColor = resources.getColor(R.color.net_control_dashboard_leisure_bg);
  }

  /**
   * Needs both data and a non-zero size; the two-element array passes width then height to a
   * ShaderLoadTask, which is executed at once.
   */
  private void createShaders(int width, int height)
  {
    if ((this.usageData != null) && (width > 0) && (height > 0))
    {
        ShaderLoadTask task = new ShaderLoadTask(this);
        Integer[] size = new Integer[2];
        size[0] = Integer.valueOf(width);
        size[1] = Integer.valueOf(height);
        task.execute(size);
    }
  }

  /**
   * data must be non-null, because it is dereferenced at once. Strings are prepared here so onDraw
   * only measures and draws them.
   */
  public final void setUsageData(NetControlInfo data)
  {
    long remaining = 0L;
    this.usageData = data;
    Context context = getContext();
    Resources resources = context.getResources();
    this.dayLeftText = resources.getString(R.string.net_control_day_left, new Object[] { Integer.valueOf(this.usageData.cycleDayLeft) });
    long used;
    // With no limit the gauge shows bytes used. With a limit it shows what is left: the limit
    // minus totalUsage, clamped at zero (limit 1073741824 with totalUsage 1200000000 gives 0). The
    // label string changes to match.
    if (this.usageData.usageLimit <= 0L)
    {
      used = this.usageData.usage;
      this.usageLabelText = resources.getString(R.string.net_control_usage_label);
    }
    else
    {
      used = this.usageData.usageLimit - this.usageData.totalUsage;
      if (used < 0L)
        used = 0L;
      this.usageLabelText = resources.getString(R.string.net_usage_remained);
    }
    // Units switch above 1000 MiB and 1000 KiB but divide by 1 GiB and 1 MiB. So 2147483648 bytes
    // passes 2.0 to formatNumber as GB, 1500000 bytes passes about 1.43 as MB, and exactly
    // 1048576000 bytes stays at 1000 MB.
    if (used > 1048576000L)
    {
      this.usedValueText = NetworkManager.formatNumber(used / 1.0737418E09F);
      this.usedUnitText = "GB";
    }
    else if (used > 1024000L)
    {
      this.usedValueText = NetworkManager.formatNumber(used / 1.048576E06F);
      this.usedUnitText = "MB";
    }
    else
    {
      this.usedValueText = NetworkManager.formatNumber(used / 1024.0F);
      this.usedUnitText = "KB";
    }
    // A negative leisure balance leaves remaining at zero; the leisure value uses the same unit
    // steps as above.
    long leisureLeft = this.usageData.leisureLimit - this.usageData.leisureUsage;
    if (leisureLeft >= 0L)
      remaining = leisureLeft;
    if (remaining > 1048576000L)
    {
      this.remainingValueText = NetworkManager.formatNumber(remaining / 1.0737418E09F);
      this.remainingUnitText = "GB";
    }
    else if (remaining > 1024000L)
    {
      this.remainingValueText = NetworkManager.formatNumber(remaining / 1.048576E06F);
      this.remainingUnitText = "MB";
    }
    else
    {
      this.remainingValueText = NetworkManager.formatNumber(remaining / 1024.0F);
      this.remainingUnitText = "KB";
    }
    // Both limit strings format the raw limits with Formatter.formatFileSize, independent of the
    // units chosen above.
    this.usedLimitText = resources.getString(R.string.net_control_limit, new Object[] { Formatter.formatFileSize(context, this.usageData.usageLimit) });
    this.remainingLimitText = resources.getString(R.string.net_control_limit, new Object[] { Formatter.formatFileSize(context, this.usageData.leisureLimit) });
    int width = getWidth();
    int height = getHeight();
    // Before layout both sizes are 0; onSizeChanged then builds the shaders because usageData is
    // now set.
    if ((width > 0) && (height > 0))
    {
      createShaders(width, height);
      invalidate();
    }
  }

  /**
   * An unchanged offset schedules no redraw.
   */
  public final void setSlideOffset(float offset)
  {
    if (this.slideOffset != offset)
    {
      this.slideOffset = offset;
      invalidate();
    }
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    // Nothing is drawn until both the data and the used shader exist.
    if ((this.usageData == null) || (this.usedShader == null))
      return;
    // Two-circle layout: monthly usage on the left, leisure balance on the right.
    if ((this.usageData.leisureEnabled) && (this.remainingShader != null))
    {
      Resources resources = getContext().getResources();
      int width = canvas.getWidth();
      int height = canvas.getHeight();
      Rect textBounds = new Rect();
      this.titlePaint.getTextBounds(this.monthText, 0, this.monthText.length(), textBounds);
      int titleHeight = textBounds.height();
      // The radius fits four radii plus three paddings across the width, and two radii plus three
      // paddings below the title. Width 400, height 300, padding 20 and title height 20 give
      // min(85, 110) = 85, centres at x 105 and 295 and y 145, and a bottomCircleCenterY of 230,
      // the circles' lowest point.
      int circleRadius = Math.min((width - this.circlePadding * 3) / 4, (height - titleHeight - this.circlePadding * 3) / 2);
      int leftCircleCenterX = this.circlePadding + circleRadius;
      int rightCircleCenterX = width - this.circlePadding - circleRadius;
      int circleCenterY = titleHeight + this.circlePadding * 2 + circleRadius;
      int bottomCircleCenterY = circleCenterY + circleRadius;
      this.titlePaint.setColor(Color.WHITE);
      int leftTitleX = leftCircleCenterX - textBounds.width() / 2;
      int leftTitleY = this.circlePadding + textBounds.height();
      canvas.drawText(this.monthText, leftTitleX, leftTitleY, this.titlePaint);
      this.titlePaint.getTextBounds(this.leisureText, 0, this.leisureText.length(), textBounds);
      canvas.drawText(this.leisureText, rightCircleCenterX - textBounds.width() / 2, leftTitleY, this.titlePaint);
      // The circle is filled white under a clip before the shader circle is drawn over it, so
      // wherever the texture is transparent the background shows white.
      canvas.save();
      Path circlePath = new Path();
      circlePath.addCircle(leftCircleCenterX, circleCenterY, circleRadius, Path.Direction.CCW);
      canvas.clipPath(circlePath);
      canvas.drawColor(Color.WHITE);
      canvas.restore();
      // The default level 0.6 applies when usage is zero or at or above the limit; otherwise it
      // scales linearly, so 250 MB of a 1000 MB limit gives 0.15.
      float leftWaterFraction = 0.6F;
      if ((this.usageData.usage > 0L) && (this.usageData.usage < this.usageData.usageLimit))
        leftWaterFraction = 0.6F * ((float)this.usageData.usage / this.usageData.usageLimit);
      // The translation shifts the wave sideways by slideOffset widths and vertically by (level -
      // 0.6) times bottomCircleCenterY. Level 0.15 with 230 gives about -103.5 px, and level 0.6
      // gives no shift.
      this.usedMatrix.setScale(this.scaleX / 1.0F, this.scaleY / 0.03F, 0.0F, this.pivotY);
      this.usedMatrix.postTranslate(this.slideOffset * width, (leftWaterFraction - 0.6F) * bottomCircleCenterY);
      this.usedShader.setLocalMatrix(this.usedMatrix);
      canvas.drawCircle(leftCircleCenterX, circleCenterY, circleRadius, this.usedPaint);
      if (this.borderPaint != null)
        canvas.drawCircle(leftCircleCenterX, circleCenterY, circleRadius, this.borderPaint);
      int usageTextSize = resources.getDimensionPixelSize(R.dimen.net_control_dashboard_usage_text_size_small);
      this.usagePaint.setTextSize(usageTextSize);
      this.usagePaint.getTextBounds(this.usedValueText, 0, this.usedValueText.length(), textBounds);
      int leftUsageX = (int)(leftCircleCenterX - textBounds.width() / 2.0F);
      int leftUsageY = (int)(circleCenterY + textBounds.height() / 2.0F);
      // The number turns white when height times the level lies at or above its top edge, else
      // black. Height 300 and level 0.15 give 45, above a text top at 130, so the text is white.
      if (height * leftWaterFraction <= leftUsageY - textBounds.height())
      {
        this.usagePaint.setColor(Color.WHITE);
        this.unitPaint.setColor(Color.WHITE);
      }
      else
      {
        this.usagePaint.setColor(Color.BLACK);
        this.unitPaint.setColor(Color.BLACK);
      }
      canvas.drawText(this.usedValueText, leftUsageX, leftUsageY, this.usagePaint);
      canvas.drawText(this.usedUnitText, leftUsageX + textBounds.width() + this.padding, leftUsageY, this.unitPaint);
      // Computed from the number's bounds before textBounds is overwritten by the label
      // measurement below.
      int leftUsageLabelY = leftUsageY - textBounds.height();
      int usageLabelTextSize = resources.getDimensionPixelSize(R.dimen.net_control_dashboard_usage_label_text_size_small);
      this.usageLabelPaint.setTextSize(usageLabelTextSize);
      this.usageLabelPaint.getTextBounds(this.usageLabelText, 0, this.usageLabelText.length(), textBounds);
      // The label stays white while the level is under 0.3 and otherwise takes the label colour.
      if (leftWaterFraction < 0.3F)
        this.usageLabelPaint.setColor(Color.WHITE);
      else
        this.usageLabelPaint.setColor(resources.getColor(R.color.net_control_usage_label));
      int leftUsageLabelX = (int)(leftCircleCenterX - textBounds.width() / 2.0F);
      int finalLeftUsageLabelY = leftUsageLabelY - textBounds.height();
      canvas.drawText(this.usageLabelText, leftUsageLabelX, finalLeftUsageLabelY, this.usageLabelPaint);
      // The limit line and days-left text appear only when a monthly limit is set; the limit sits
      // one padding plus its own height below pivotY.
      if (this.usageData.usageLimit > 0L)
      {
        this.limitPaint.setTextSize(usageLabelTextSize);
        this.limitPaint.getTextBounds(this.usedLimitText, 0, this.usedLimitText.length(), textBounds);
        int leftLimitX = (int)(leftCircleCenterX - textBounds.width() / 2.0F);
        int leftLimitY = (int)this.pivotY + textBounds.height() + this.padding;
        canvas.drawText(this.usedLimitText, leftLimitX, leftLimitY, this.limitPaint);
        this.dayLeftPaint.getTextBounds(this.dayLeftText, 0, this.dayLeftText.length(), textBounds);
        int dayLeftX = (int)((width - textBounds.width()) / 2.0F);
        int dayLeftY = height - resources.getDimensionPixelSize(R.dimen.net_control_dashboard_cycle_padding_bottom);
        canvas.drawText(this.dayLeftText, dayLeftX, dayLeftY, this.dayLeftPaint);
      }
      // The right circle repeats the left one, with the leisure background colour and
      // remainingShader.
      canvas.save();
      circlePath.reset();
      circlePath.addCircle(rightCircleCenterX, circleCenterY, circleRadius, Path.Direction.CCW);
      canvas.clipPath(circlePath);
      canvas.drawColor(this.leisureBgColor);
      canvas.restore();
      // Here zero leisure usage gives level 0 rather than the default; 0.6 applies when the
      // leisure limit is not positive or is already used up.
      float rightWaterFraction = 0.6F;
      if ((this.usageData.leisureLimit > 0L) && (this.usageData.leisureUsage < this.usageData.leisureLimit))
        rightWaterFraction = 0.6F * ((float)this.usageData.leisureUsage / this.usageData.leisureLimit);
      this.remainingMatrix.setScale(this.scaleX / 1.0F, this.scaleY / 0.03F, 0.0F, this.pivotY);
      this.remainingMatrix.postTranslate(width * this.slideOffset, (rightWaterFraction - 0.6F) * bottomCircleCenterY);
      this.remainingShader.setLocalMatrix(this.remainingMatrix);
      canvas.drawCircle(rightCircleCenterX, circleCenterY, circleRadius, this.remainingPaint);
      if (this.borderPaint != null)
        canvas.drawCircle(rightCircleCenterX, circleCenterY, circleRadius, this.borderPaint);
      this.usagePaint.setTextSize(usageTextSize);
      this.usagePaint.getTextBounds(this.remainingValueText, 0, this.remainingValueText.length(), textBounds);
      int rightUsageX = (int)(rightCircleCenterX - textBounds.width() / 2.0F);
      int rightUsageY = (int)(circleCenterY + textBounds.height() / 2.0F);
      // The leisure texts are white, and the label reuses usageLabelText.
      this.usagePaint.setColor(Color.WHITE);
      this.unitPaint.setColor(Color.WHITE);
      canvas.drawText(this.remainingValueText, rightUsageX, rightUsageY, this.usagePaint);
      canvas.drawText(this.remainingUnitText, rightUsageX + textBounds.width() + this.padding, rightUsageY, this.unitPaint);
      int rightUsageLabelY = rightUsageY - textBounds.height();
      int rightUsageLabelTextSize = resources.getDimensionPixelSize(R.dimen.net_control_dashboard_usage_label_text_size_small);
      this.usageLabelPaint.setTextSize(rightUsageLabelTextSize);
      this.usageLabelPaint.getTextBounds(this.usageLabelText, 0, this.usageLabelText.length(), textBounds);
      this.usageLabelPaint.setColor(Color.WHITE);
      int rightUsageLabelX = (int)(rightCircleCenterX - textBounds.width() / 2.0F);
      int finalRightUsageLabelY = rightUsageLabelY - textBounds.height();
      canvas.drawText(this.usageLabelText, rightUsageLabelX, finalRightUsageLabelY, this.usageLabelPaint);
      this.limitPaint.setTextSize(rightUsageLabelTextSize);
      this.limitPaint.getTextBounds(this.remainingLimitText, 0, this.remainingLimitText.length(), textBounds);
      int rightLimitX = (int)(rightCircleCenterX - textBounds.width() / 2.0F);
      int rightLimitY = (int)this.pivotY + textBounds.height() + this.padding;
      canvas.drawText(this.remainingLimitText, rightLimitX, rightLimitY, this.limitPaint);
      return;
    }
    // Single-circle layout, used when leisure is off or its shader is missing.
    Resources resources = getContext().getResources();
    int width = canvas.getWidth();
    int height = canvas.getHeight();
    int centerX = (int)(width / 2.0F);
    Rect rect = new Rect();
    // The days-left text is drawn whenever the limit is not negative, zero included; otherwise
    // rect stays empty and the circle is not raised by the text height.
    if (this.usageData.usageLimit >= 0L)
    {
      this.dayLeftPaint.getTextBounds(this.dayLeftText, 0, this.dayLeftText.length(), rect);
      int dayLeftX = centerX - rect.width() / 2;
      int dayLeftY = height - rect.height() / 2;
      canvas.drawText(this.dayLeftText, dayLeftX, dayLeftY, this.dayLeftPaint);
    }
    // The centre sits halfway down the space left above the bottom text and padding, and the
    // radius is pulled in by one stroke width. A 400x400 view with 20 px text and 20 px padding
    // gives centre (200, 180) and radius 180 minus the stroke.
    int centerY = (height - rect.height() - resources.getDimensionPixelSize(R.dimen.net_control_dashboard_cycle_padding_top)) / 2;
    float radius = Math.min(centerX, centerY) - this.borderPaint.getStrokeWidth();
    canvas.save();
    Path path = new Path();
    path.addCircle(centerX, centerY, radius, Path.Direction.CCW);
    canvas.clipPath(path);
    canvas.drawColor(Color.WHITE);
    canvas.restore();
    float waterFraction;
    // Same level rule as the left circle of the two-circle layout, except that zero usage also
    // scales, giving level 0.
    if ((this.usageData.usageLimit > 0L) && (this.usageData.usage < this.usageData.usageLimit))
      waterFraction = 0.6F * ((float)this.usageData.usage / this.usageData.usageLimit);
    else
      waterFraction = 0.6F;
    this.usedMatrix.setScale(this.scaleX / 1.0F, this.scaleY / 0.03F, 0.0F, this.pivotY);
    // The vertical shift here is scaled by the full height rather than by a circle's lowest point.
    this.usedMatrix.postTranslate(this.slideOffset * width, (waterFraction - 0.6F) * height);
    this.usedShader.setLocalMatrix(this.usedMatrix);
    canvas.drawCircle(centerX, centerY, radius, this.usedPaint);
    if (this.borderPaint != null)
      canvas.drawCircle(centerX, centerY, radius, this.borderPaint);
    // The clip is kept while the title, divider and texts are drawn, so the full-width divider
    // shows only inside the circle.
    canvas.save();
    canvas.clipPath(path);
    this.titlePaint.getTextBounds(this.monthText, 0, this.monthText.length(), rect);
    int titlePadding = this.padding;
    // The divider sits at two fifths of the radius from the top of the view (radius 175 gives y
    // 70), with the month title one padding above it.
    int dividerY = (int)(radius * 2.0F / 5.0F);
    int monthX = (int)(centerX - rect.width() / 2.0F);
    int monthY = dividerY - titlePadding;
    // At a level of 0.1 or less, the title and divider are opaque white; otherwise they use the
    // title colour and the border colour at dividerAlpha.
    if (waterFraction <= 0.1F)
    {
      this.titlePaint.setColor(Color.WHITE);
      this.dividerPaint.setColor(Color.WHITE);
      this.dividerPaint.setAlpha(255);
    }
    else
    {
      this.titlePaint.setColor(this.titleColor);
      this.dividerPaint.setColor(this.borderColor);
      this.dividerPaint.setAlpha(this.dividerAlpha);
    }
    canvas.drawText(this.monthText, monthX, monthY, this.titlePaint);
    canvas.drawLine(0.0F, dividerY, width, dividerY, this.dividerPaint);
    // Text sizes are set on every draw because these paints are shared with the two-circle layout,
    // which sets smaller sizes.
    this.usagePaint.setTextSize(resources.getDimensionPixelSize(R.dimen.net_control_dashboard_usage_text_size));
    this.usagePaint.getTextBounds(this.usedValueText, 0, this.usedValueText.length(), rect);
    int usageX = (int)(centerX - rect.width() / 2.0F);
    int usageY = (int)(centerY + rect.height() / 2.0F);
    if (height * waterFraction <= usageY - rect.height())
    {
      this.usagePaint.setColor(Color.WHITE);
      this.unitPaint.setColor(Color.WHITE);
    }
    else
    {
      this.usagePaint.setColor(Color.BLACK);
      this.unitPaint.setColor(Color.BLACK);
    }
    canvas.drawText(this.usedValueText, usageX, usageY, this.usagePaint);
    canvas.drawText(this.usedUnitText, usageX + rect.width() + this.padding, usageY, this.unitPaint);
    this.usageLabelPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.net_control_dashboard_usage_label_text_size));
    // The top of the number is kept before rect is reused for the label measurement.
    int usageTop = usageY - rect.height();
    this.usageLabelPaint.getTextBounds(this.usageLabelText, 0, this.usageLabelText.length(), rect);
    int labelX = (int)(centerX - rect.width() / 2.0F);
    int labelY = usageTop - rect.height();
    if (height * waterFraction <= labelY - rect.height())
      this.usageLabelPaint.setColor(Color.WHITE);
    else
      this.usageLabelPaint.setColor(resources.getColor(R.color.net_control_usage_label));
    canvas.drawText(this.usageLabelText, labelX, labelY, this.usageLabelPaint);
    if (this.usageData.usageLimit > 0L)
    {
      int limitPadding = resources.getDimensionPixelSize(R.dimen.net_control_dashboard_limit_padding);
      this.limitPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.net_control_dashboard_limit_text_size));
      this.limitPaint.getTextBounds(this.usedLimitText, 0, this.usedLimitText.length(), rect);
      int limitX = (int)(centerX - rect.width() / 2.0F);
      // The limit text baseline sits limitPadding plus its height below pivotY.
      int limitY = limitPadding + ((int)this.pivotY + rect.height());
      canvas.drawText(this.usedLimitText, limitX, limitY, this.limitPaint);
    }
    // Restores the clip saved before the title.
    canvas.restore();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    this.angleStep = (6.283185307179586D / w);
    this.borderWidth = (h * 0.03F);
    // Uses the same 0.6 proportion as the default level in onDraw.
    this.pivotY = (h * 0.6F);
    this.viewWidth = w;
    // Shaders are rebuilt for the new size only once data has been set.
    if (this.usageData != null)
      createShaders(w, h);
  }
}
