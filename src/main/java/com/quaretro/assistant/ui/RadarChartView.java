/*
 * Draws a radar chart on a Canvas: one spoke per entry, three concentric grid polygons, and up to
 * two filled value polygons (allies and enemies), with per-axis labels and a legend. setData
 * stores the entries and visibility flags and calls computeLayout, which turns the current view
 * size into paths, label positions and legend items held in fields. onSizeChanged repeats that
 * step, so a call made before the view has a size just clears the state. onDraw only paints that
 * precomputed state and draws nothing while hasData is false.
 */
package com.quaretro.assistant.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.AxisLabel;
import unnamed.ChartPoint;
import unnamed.CollectionSizes;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import unnamed.LegendItem;
import unnamed.Preconditions;
import unnamed.RadarEntry;
import unnamed.RadarGeometry;
import unnamed.RangeUtils;
import unnamed.ValueSpan;

/**
 * Кастомный радар на Canvas с несколькими осями: 1 axis label set + 2 значения
 * по кольцам.
 */
public final class RadarChartView extends View {

  /**
   * Grid rings sit at a third, two thirds and the full radius; computeLayout passes each fraction
   * through RangeUtils.clamp with bounds 0 and 1 before scaling.
   */
  public static final float[] RING_FRACTIONS = {0.33f, 0.66f, 1.0f};

  public List<RadarEntry> entries = CollectionsKt.emptyList();
  public boolean showAllies;
  public boolean showEnemies;
  public boolean showLabels = true;
  public float chartSize = 170f;

  public int allyColor = 0xffadc6ff;
  public int enemyColor = 0xffff4c4c;
  public int axisColor = 0xffadc6ff;
  public int labelColor = 0xff8899aa;

  public final Paint axisPaint, fillPaint, strokePaint, dotPaint, labelPaint,
      valuePaint, legendPaint, swatchPaint;

  public final Path gridPath = new Path();
  public final Path axisPath = new Path();
  public final Path alliesPath = new Path();
  public final Path enemiesPath = new Path();

  /**
   * Center and radius are written by computeLayout and are only meaningful while hasData is true.
   */
  public float centerX;
  public float centerY;
  public float radius;

  /**
   * Vertices of each value polygon, kept for the dots in drawSeries; an empty list makes
   * drawSeries skip that series.
   */
  public List<ChartPoint> alliesPoints = CollectionsKt.emptyList();
  public List<ChartPoint> enemiesPoints = CollectionsKt.emptyList();
  public final java.util.ArrayList<AxisLabel> labelList = new java.util.ArrayList<>(7);
  public final java.util.ArrayList<LegendItem> legendList = new java.util.ArrayList<>(2);
  /**
   * legendY is a text baseline and legendSwatchSize the square side, both set only when labels are
   * shown.
   */
  public float legendY;
  public float legendSwatchSize;
  public boolean hasData;

  public RadarChartView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);

    axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    axisPaint.setStyle(Paint.Style.STROKE);
    axisPaint.setStrokeWidth(px(1f));

    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    fillPaint.setStyle(Paint.Style.FILL);

    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(px(1.5f));
    strokePaint.setStrokeJoin(Paint.Join.ROUND);

    dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    dotPaint.setStyle(Paint.Style.FILL);

    labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    labelPaint.setTextSize(TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, 8.5f, getResources().getDisplayMetrics()));

    valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    valuePaint.setTextSize(TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, 8.5f, getResources().getDisplayMetrics()));
    valuePaint.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));

    legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    legendPaint.setTextSize(TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, 8.5f, getResources().getDisplayMetrics()));

    swatchPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    swatchPaint.setStyle(Paint.Style.FILL);
  }

  /**
   * Appends one closed polygon to path without resetting it, so gridPath collects all three rings;
   * callers reset paths first. An empty list adds nothing, and a single point yields only a moveTo
   * and a close.
   */
  public static void buildPolygonPath(Path path, ArrayList<ChartPoint> points) {
    if (points.isEmpty()) return;
    path.moveTo(points.get(0).x, points.get(0).y);
    for (int i = 1, size = points.size(); i < size; i++) {
      path.lineTo(points.get(i).x, points.get(i).y);
    }
    path.close();
  }

  /**
   * Colors are copied into label spans and legend items during computeLayout, so changing
   * allyColor, enemyColor or labelColor only reaches those texts after the next setData or size
   * change.
   */
  public final void setData(List<RadarEntry> entries, boolean showAllies, boolean showEnemies) {
    this.entries = entries;
    this.showAllies = showAllies;
    this.showEnemies = showEnemies;
    computeLayout();
    invalidate();
  }

  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    computeLayout();
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int defaultWidth = (int) px(220f);
    int measuredWidth = resolveSize(defaultWidth, widthMeasureSpec);
    int suggestedHeight = (int) (measuredWidth * 0.66f);
    int minHeight = (int) px(chartSize);
    int maxHeight = (int) px(230f);
    int measuredHeight = RangeUtils.clampInt(suggestedHeight, minHeight, maxHeight);
    setMeasuredDimension(measuredWidth, resolveSize(measuredHeight, heightMeasureSpec));
  }

  public final void computeLayout() {
    // Every output is cleared first, so an early return below leaves an empty chart and onDraw
    // skips it.
    labelList.clear();
    legendList.clear();
    gridPath.reset();
    axisPath.reset();
    alliesPath.reset();
    enemiesPath.reset();
    alliesPoints = CollectionsKt.emptyList();
    enemiesPoints = CollectionsKt.emptyList();
    hasData = false;

    int width = getWidth();
    int height = getHeight();
    if (width <= 0 || height <= 0) return;
    if (entries.isEmpty()) return;

    int count = entries.size();
    float labelGap = px(5f);
    float labelLineHeight = labelPaint.getTextSize() * 1.15f;
    // Only the labelled mode reserves a 16 dp legend strip at the bottom, which is why centerY is
    // raised by half of it.
    float legendH = showLabels ? px(16f) : 0f;

    centerX = width / 2f;
    centerY = (height - legendH) / 2f;

    // With labels, the radius leaves room for the widest name or "ally% / enemy%" text at the
    // sides and for two text lines above and below. Example at density 1: width 400, height 300,
    // widest text 60 gives a horizontal limit of 200 − 60 − 5 = 135. With 8.5 px text the vertical
    // limit is 142 − 2·9.775 − 5 ≈ 117.45, so the radius is 117.45. Both modes never go below 20
    // dp.
    if (showLabels) {
      float maxLabelWidth = 0f;
      for (RadarEntry e : entries) {
        float labelWidth = labelPaint.measureText(e.label);
        float valueWidth = valuePaint.measureText(
            (int) (RangeUtils.clamp(e.allyValue, 0f, 1f) * 100f) + "% / " +
                (int) (RangeUtils.clamp(e.enemyValue, 0f, 1f) * 100f) + "%");
        maxLabelWidth = Math.max(maxLabelWidth, Math.max(labelWidth, valueWidth));
      }
      float horizontalRadius = centerX - maxLabelWidth - labelGap;
      float verticalRadius = centerY - labelLineHeight * 2f - labelGap;
      radius = Math.min(horizontalRadius, verticalRadius);
      float minRadius = px(20f);
      if (radius < minRadius) radius = minRadius;
    } else {
      float margin = px(3f);
      radius = Math.min(centerX, centerY) - margin;
      float minRadius = px(20f);
      if (radius < minRadius) radius = minRadius;
    }

    // Concentric grid rings
    for (float ring : RING_FRACTIONS) {
      IntRange indices = RangesKt.until(0, count);
      java.util.ArrayList<ChartPoint> ringPoints =
          new java.util.ArrayList<>(CollectionSizes.capacityOf(indices));
      IntIterator it = indices.iterator();
      while (it.hasNext()) {
        int i = it.nextInt();
        if (count <= 0) {
          Preconditions.fail("count must be positive");
          return;
        }
        // Axis i sits at i·360/count degrees minus 90, so axis 0 points straight up because screen
        // y grows downward. With four axes, axis 1 is at 0° (right) and axis 2 at 90° (down).
        double angle = Math.toRadians(i * 360.0 / count + -90.0);
        float r = RangeUtils.clamp(ring, 0f, 1f) * radius;
        ringPoints.add(new ChartPoint(
            centerX + (float) (Math.cos(angle) * r),
            centerY + (float) (Math.sin(angle) * r)));
      }
      buildPolygonPath(gridPath, ringPoints);
    }

    // Spokes from the center to the outer ring
    for (int i = 0; i < count; i++) {
      if (count <= 0) {
        Preconditions.fail("count must be positive");
        return;
      }
      double angle = Math.toRadians(i * 360.0 / count + -90.0);
      double r = RangeUtils.clamp(1f, 0f, 1f) * radius;
      float xEnd = centerX + (float) (Math.cos(angle) * r);
      float yEnd = (float) (Math.sin(angle) * r) + centerY;
      axisPath.moveTo(centerX, centerY);
      axisPath.lineTo(xEnd, yEnd);
    }

    if (showAllies) {
      java.util.ArrayList<Float> vals = new java.util.ArrayList<>(CollectionSizes.capacityOf(entries));
      for (RadarEntry e : entries) {
        vals.add(e.allyValue);
      }
      // The inclusive range 0..size−1 visits every entry once.
      IntRange indices = new IntRange(0, vals.size() - 1);
      java.util.ArrayList<ChartPoint> points =
          new java.util.ArrayList<>(CollectionSizes.capacityOf(indices));
      IntIterator it = indices.iterator();
      while (it.hasNext()) {
        int i = it.nextInt();
        points.add(RadarGeometry.axisPoint(centerX, centerY, radius, i, vals.size(), vals.get(i)));
      }
      alliesPoints = points;
      buildPolygonPath(alliesPath, points);
    }
    if (showEnemies) {
      java.util.ArrayList<Float> vals = new java.util.ArrayList<>(CollectionSizes.capacityOf(entries));
      for (RadarEntry e : entries) {
        vals.add(e.enemyValue);
      }
      IntRange indices = new IntRange(0, vals.size() - 1);
      java.util.ArrayList<ChartPoint> points =
          new java.util.ArrayList<>(CollectionSizes.capacityOf(indices));
      IntIterator it = indices.iterator();
      while (it.hasNext()) {
        int i = it.nextInt();
        points.add(RadarGeometry.axisPoint(centerX, centerY, radius, i, vals.size(), vals.get(i)));
      }
      enemiesPoints = points;
      buildPolygonPath(enemiesPath, points);
    }

    Paint.FontMetrics axisFm = labelPaint.getFontMetrics();
    for (int i = 0; i < count; i++) {
      RadarEntry e = entries.get(i);
      if (count <= 0) {
        Preconditions.fail("count must be positive");
        return;
      }
      double angleDeg = i * 360.0 / count + -90.0;
      double angleRad = Math.toRadians(angleDeg);
      float cosA = (float) Math.cos(angleRad);
      float sinA = (float) Math.sin(angleRad);

      if (showLabels) {
        if (count <= 0) {
          Preconditions.fail("count must be positive");
          return;
        }
        // Axis name outside the ring, with "ally / enemy" percentages beneath it
        double r = radius + labelGap;
        // Anchor sits labelGap beyond the outer ring on the axis direction.
        float x = centerX + (float) (Math.cos(Math.toRadians(angleDeg)) * r);
        float y = centerY + (float) (Math.sin(Math.toRadians(angleDeg)) * r);

        Paint.Align align;
        // Labels on the right side grow rightward from the anchor, labels on the left grow
        // leftward, and those near the vertical axis center on it; 0.25 is the cosine threshold.
        if (cosA > 0.25f) {
          align = Paint.Align.LEFT;
        } else if (cosA < -0.25f) {
          align = Paint.Align.RIGHT;
        } else {
          align = Paint.Align.CENTER;
        }

        float baselineY;
        // baselineY is really the top of the two-line block. Upper axes put the block entirely
        // above the anchor, lower axes put it below, and side axes center it vertically. For four
        // axes, axis 0 has sin = −1, so its block ends at the anchor.
        if (sinA < -0.35f) {
          baselineY = y - labelLineHeight * 2f;
        } else if (sinA > 0.35f) {
          baselineY = y;
        } else {
          baselineY = y - labelLineHeight;
        }

        // FontMetrics.top is negative, so subtracting it moves the first baseline down from the
        // block top; the value line is one line height lower.
        float y1 = baselineY - axisFm.top;
        float y2 = y1 + labelLineHeight;

        // Values are clamped to 0..1 and truncated, e.g. 0.456 shows as "45%" and 1.3 as "100%"; a
        // hidden series shows a dash.
        String allyStr = showAllies
            ? (int) (RangeUtils.clamp(e.allyValue, 0f, 1f) * 100f) + "%"
            : "—";
        String enemyStr = showEnemies
            ? (int) (RangeUtils.clamp(e.enemyValue, 0f, 1f) * 100f) + "%"
            : "—";
        String sepStr = " / ";

        float w1 = valuePaint.measureText(allyStr);
        float wSep = valuePaint.measureText(sepStr);
        float wEnemy = valuePaint.measureText(enemyStr);
        float totalW = w1 + wSep + wEnemy;

        // The whole "ally / enemy" row is aligned as one unit using its summed width, matching the
        // name's alignment.
        float startX;
        switch (align) {
          case LEFT: startX = x; break;
          case RIGHT: startX = x - totalW; break;
          default: startX = x - totalW / 2f;
        }

        float curX = startX;
        // Each span starts where the previous text ended: ally at startX, the separator after w1,
        // and the enemy value after w1 + wSep.
        List<ValueSpan> spans = CollectionsKt.listOf(new ValueSpan[] {
            new ValueSpan(allyStr, curX, y2, allyColor),
            new ValueSpan(sepStr, curX += w1, y2, labelColor),
            new ValueSpan(enemyStr, curX += wSep, y2, enemyColor)});

        labelList.add(new AxisLabel(e.label, x, y1, align, spans, 0f));
      } else {
        // Axis name inside the chart, rotated along the spoke
        float angleDegLabel = (float) Math.toDegrees(angleRad);
        float labelR = radius * 0.58f;
        float labelX = centerX + (float) (Math.cos(angleRad) * labelR);
        float labelY = centerY + (float) (Math.sin(angleRad) * labelR);
        // Subtracting (top + bottom)/2 from labelY centers the text's vertical extent on the point
        // 58% along the spoke.
        float centeredBaseline = labelY - axisFm.top - (axisFm.bottom - axisFm.top) / 2f;
        float yOffset = px(1f);
        float rotation = angleDegLabel;
        // Left-half labels get an extra 180° so text along the spoke is not drawn upside down.
        if (cosA < -0.01f) rotation += 180f;

        labelList.add(new AxisLabel(e.label, labelX, centeredBaseline + yOffset, Paint.Align.CENTER,
            CollectionsKt.emptyList(), rotation));
      }
    }

    if (showLabels) {
      float legendSwatchSize = px(7f);
      float swatchGap = px(4f);
      float legendSpacing = px(12f);

      String allyLabel = showAllies ? "союзники" : "союзники — нет данных";
      String enemyLabel = showEnemies ? "враги" : "враги — нет данных";
      float allyLegendW = legendSwatchSize + swatchGap + legendPaint.measureText(allyLabel);
      float enemyLegendW = legendSwatchSize + swatchGap + legendPaint.measureText(enemyLabel);
      float legendTotalW = allyLegendW + legendSpacing + enemyLegendW;
      // The two legend entries are centered as a group across the full view width.
      float legendStartX = (width - legendTotalW) / 2f;

      legendList.add(new LegendItem(allyLabel, legendStartX, legendStartX + legendSwatchSize + swatchGap, allyColor));
      float enemyLegendX = legendStartX + (allyLegendW + legendSpacing);
      legendList.add(new LegendItem(enemyLabel, enemyLegendX, enemyLegendX + legendSwatchSize + swatchGap, enemyColor));

      // ascent is negative, so this baseline sits below the strip's middle by half the ascent,
      // roughly centering the glyphs in the strip.
      legendY = height - legendH / 2f - legendPaint.getFontMetrics().ascent / 2f;
      this.legendSwatchSize = legendSwatchSize;
    }

    hasData = true;
  }

  @Override
  public final void onDraw(Canvas canvas) {
    if (!hasData) return;

    // Keeps the axis color's RGB and replaces its alpha byte, so grid rings (0x33) draw fainter
    // than the fully opaque color and spokes (0x1F) fainter still.
    axisPaint.setColor((axisColor & 0x00FFFFFF) | 0x33000000);
    canvas.drawPath(gridPath, axisPaint);

    axisPaint.setColor((axisColor & 0x00FFFFFF) | 0x1F000000);
    canvas.drawPath(axisPath, axisPaint);

    // Enemies are drawn first so the ally polygon lies on top where they overlap.
    drawSeries(canvas, enemiesPath, enemiesPoints, enemyColor);
    drawSeries(canvas, alliesPath, alliesPoints, allyColor);

    for (AxisLabel al : labelList) {
      if (al.rotation == 0f) {
        labelPaint.setTextAlign(al.align);
        canvas.drawText(al.text, al.x, al.y, labelPaint);
      } else {
        // The rotation is undone before the value spans are drawn; in the rotated mode the spans
        // list is empty anyway.
        canvas.save();
        canvas.rotate(al.rotation, al.x, al.y);
        // The paints are shared, so alignment is set for every label rather than once.
        labelPaint.setTextAlign(al.align);
        canvas.drawText(al.text, al.x, al.y, labelPaint);
        canvas.restore();
      }
      valuePaint.setTextAlign(Paint.Align.LEFT);
      for (ValueSpan vs : al.spans) {
        valuePaint.setColor(vs.color);
        canvas.drawText(vs.text, vs.x, vs.y, valuePaint);
      }
    }

    for (LegendItem li : legendList) {
      swatchPaint.setColor(li.color);
      // Centers the swatch on the text's middle: the baseline plus half the negative ascent, minus
      // half the swatch size.
      float swatchTop = legendY + legendPaint.getFontMetrics().ascent / 2f - legendSwatchSize / 2f;
      canvas.drawRect(li.swatchX, swatchTop, li.swatchX + legendSwatchSize, swatchTop + legendSwatchSize, swatchPaint);
      legendPaint.setTextAlign(Paint.Align.LEFT);
      canvas.drawText(li.text, li.textX, legendY, legendPaint);
    }
  }

  /**
   * Fills with the series color at alpha 0x4D, outlines it at full color, then marks each vertex
   * with a 2 dp dot.
   */
  public final void drawSeries(Canvas canvas, Path path, List<ChartPoint> points, int strokeColor) {
    if (points.isEmpty()) return;
    fillPaint.setColor((strokeColor & 0x00FFFFFF) | 0x4D000000);
    canvas.drawPath(path, fillPaint);
    strokePaint.setColor(strokeColor);
    canvas.drawPath(path, strokePaint);

    dotPaint.setColor(strokeColor);
    float r = px(2f);
    for (ChartPoint point : points) {
      canvas.drawCircle(point.x, point.y, r, dotPaint);
    }
  }

  /**
   * Converts dp to pixels through the current display metrics, e.g. px(5) is 10 at a density of 2.
   */
  public final float px(float dp) {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
  }
}
