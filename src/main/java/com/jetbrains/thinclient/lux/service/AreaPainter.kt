/*
 * Highlights the parts of a drawn component that belong to BeControl-backed components and the
 * parts that belong to LuxFrontendPanel components. Each component's visible bounds go into one of
 * two Areas, and paint() fills those Areas in translucent colors. A caller passes components one
 * at a time to handleComponent along with their ancestor chain, then calls paint once. The shapes
 * build up across calls, so the order of add and subtract steps shapes the result. Trees, tables
 * and lists have rows that are not child components, so they are read through their cell
 * renderers. Colors and the precise-highlighting flag are read from Registry values whose keys
 * come from the companion's string table.
 */
package com.jetbrains.thinclient.lux.service

import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.ui.JBColor
import com.intellij.util.containers.JBIterable
import com.intellij.util.ui.UIUtil
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.ui.bindable.views.utils.BeControlsAccessibleJPanel
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Color
import java.awt.Component
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.Area
import java.awt.geom.GeneralPath
import javax.swing.JComponent
import javax.swing.JList
import javax.swing.JTable
import javax.swing.JTree
import javax.swing.ListCellRenderer
import javax.swing.SwingUtilities

/**
 * Every rectangle is converted into drawComponent's coordinate space before it is stored, so all
 * shapes share one coordinate system.
 */
private class AreaPainter(val drawComponent: Component, val g: Graphics2D) {
  /**
   * Union of BeControl areas, minus any Lux panels nested inside them.
   */
  private val beControlShape = Area()
  private val luxControlShape = Area()
  /**
   * Outlines of Lux panels found inside a BeControl; paint() draws them opaque on top of the
   * fills.
   */
  private val beControlLine = GeneralPath()

  /**
   * The first element of parents is skipped, so the search starts one level above the element that
   * element would hold for component itself.
   */
  fun handleComponent(component: JComponent, parents: JBIterable<Component>) {
    // This is null when no ancestor is of either kind, and both predicates return false for null.
    val nearestNonTransparentParent = parents.skip(1).find { isLuxControl(it) || isBeControl(it) }
    val isComponentBeControl = isBeControl(component)
    val isComponentLuxControl = isLuxControl(component)
    val isParentBeControl = isBeControl(nearestNonTransparentParent)
    val isParentLuxControl = isLuxControl(nearestNonTransparentParent)

    // A nested control of the same kind already lies inside its ancestor's rectangle, so adding it
    // again would change nothing.
    if (isComponentBeControl && isParentBeControl) {
      // if top parent is BeControl and bottom child BeControl, ignore child
      return
    }
    if (isComponentLuxControl && isParentLuxControl) {
      // if top parent is LuxControl and bottom child LuxControl, ignore child
      return
    }
    // A BeControl inside a Lux panel is cut out of the Lux area, so it shows in the Be color
    // instead.
    if (isComponentBeControl) {
      val visibleBounds = visibleBounds(component, drawComponent)
      beControlShape.add(Area(visibleBounds))

      if (isParentLuxControl) {
        luxControlShape.subtract(Area(visibleBounds))
      }
      return
    }
    // A Lux panel inside a BeControl is cut out of the Be area and also gets an outline, so its
    // edge stays visible.
    if (isComponentLuxControl) {
      val visibleBounds = visibleBounds(component, drawComponent)
      luxControlShape.add(Area(visibleBounds))

      if (isParentBeControl) {
        beControlLine.append(visibleBounds, false)
        beControlShape.subtract(Area(visibleBounds))
      }
      return
    }

    // Plain components inside a Lux panel are removed from both shapes.
    if (isParentLuxControl) {
      val bounds = visibleBounds(component, drawComponent)
      // delete simple components from Lux
      luxControlShape.subtract(Area(bounds))
      beControlShape.subtract(Area(bounds))
      return
    }
    // Renderers are inspected only when no highlighted ancestor exists. Plain children of a
    // BeControl are left covered by the parent's rectangle.
    if (!isParentBeControl) {
      handleRenderersIfNeeded(component)
    }
  }

  /**
   * Without precise highlighting, each branch returns after the first row, and handleRenderer
   * colors the whole component. For tables, every column of that first row is still visited.
   */
  fun handleRenderersIfNeeded(component: JComponent) {
    // The flag is read on every call, so a registry change applies to the next component handled.
    val preciseHighlighting = Registry.get(decodeString(-682327850, -682321549, 40661137688477L.toInt())).asBoolean()
    when (component) {
      is JTree -> {
        // handle renderers
        for (row in 0 until component.rowCount) {
          val nodeValue = component.getPathForRow(row).lastPathComponent
          val renderer = component.cellRenderer
          val rendererComponent = renderer.getTreeCellRendererComponent(component, nodeValue, false, false, true, row, false)

          // The renderer is sized to its row so that layout and the later offset math place its
          // children in the tree's coordinates.
          rendererComponent.bounds = component.getRowBounds(row)
          handleRenderer(component, rendererComponent, nodeValue, preciseHighlighting)
          if (!preciseHighlighting) {
            return
          }
        }
      }
      is JTable -> {
        // handle renderers
        for (row in 0 until component.rowCount) {
          for (col in 0 until component.columnCount) {
            val value = component.getValueAt(row, col)
            val renderer = component.getCellRenderer(row, col)
            val rendererComponent = renderer.getTableCellRendererComponent(component, value, false, false, row, col)

            rendererComponent.bounds = component.getCellRect(row, col, false)
            handleRenderer(component, rendererComponent, value, preciseHighlighting)
          }
          if (!preciseHighlighting) {
            return
          }
        }
      }
      is JList<*> -> {
        for (idx in 0 until component.model.size) {
          val elementAt = component.model.getElementAt(idx)
          @Suppress("UNCHECKED_CAST")
          val cellRenderer = component.cellRenderer as ListCellRenderer<Any?>
          val rendererComponent = cellRenderer.getListCellRendererComponent(component, elementAt, idx, false, false)

          rendererComponent.bounds = component.getCellBounds(idx, idx)
          handleRenderer(component, rendererComponent, elementAt, preciseHighlighting)
          if (!preciseHighlighting) {
            return
          }
        }
      }
    }
  }

  /**
   * Works in two modes. Coarse mode colors the component's entire visible rectangle by the first
   * control found in the renderer, or as Be whenever the value itself is a BeControl. Precise mode
   * adds each control child's clipped rectangle separately.
   */
  fun handleRenderer(component: JComponent, rendererComponent: Component, nodeValue: Any?, preciseHighlighting: Boolean) {
    val allRendererDescendants = UIUtil.uiTraverser(rendererComponent).preOrderDfsTraversal()
    val renderedChildren = allRendererDescendants.filter { it.isVisible }
    val control = renderedChildren.filter { isLuxControl(it) || isBeControl(it) }
    if (!preciseHighlighting || isBeControlData(nodeValue)) {
      val bounds = visibleBounds(component, drawComponent)
      // If the renderer has no control, first() yields null, and nothing is added unless the value
      // is a BeControl.
      val firstControl = control.first()
      if (isBeControl(firstControl) || isBeControlData(nodeValue)) {
        beControlShape.add(Area(bounds))
      }
      else if (isLuxControl(firstControl)) {
        luxControlShape.add(Area(bounds))
      }
    }
    else {
      // Renderer children have no valid bounds until layout runs, so the conversions below would
      // be wrong without this call.
      UIUtil.layoutRecursively(rendererComponent)

      // Rows scrolled outside the component's visible rect contribute nothing.
      val rendererVisibleRect = rendererComponent.bounds.intersection(component.visibleRect)
      if (rendererVisibleRect.isEmpty) {
        return
      }
      for (child in control) {
        // The else branch never runs because control holds only the two kinds, but it keeps the
        // when expression exhaustive.
        val targetShape = when {
          isBeControl(child) -> beControlShape
          isLuxControl(child) -> luxControlShape
          else -> continue
        }
        // The child rectangle is first expressed in the renderer's coordinates, then clipped to
        // the renderer's own size.
        val childBounds = SwingUtilities.convertRectangle(child, child.bounds, rendererComponent)
        val intersection = childBounds.intersection(Rectangle(0, 0, rendererComponent.width, rendererComponent.height))
        if (intersection.isEmpty) {
          continue
        }
        // The renderer is not actually parented in the component, so its row offset is added by
        // hand. For example, a renderer at y=40 with a child at (5,2,20,10) gives (5,42,20,10) in
        // the component.
        intersection.x += rendererComponent.x
        intersection.y += rendererComponent.y
        val convertedRect = SwingUtilities.convertRectangle(component, intersection, drawComponent)
        targetShape.add(Area(convertedRect))
      }
    }
  }

  /**
   * visibleRect is in the component's own coordinates, so it is converted into drawComponent space
   * to line up with the shapes.
   */
  private fun visibleBounds(component: JComponent, drawComponent: Component): Rectangle {
    return SwingUtilities.convertRectangle(component, component.visibleRect, drawComponent)
  }

  /**
   * The Lux area is filled before the Be area, so the Be color lies on top wherever the two
   * overlap. Colors fall back to magenta when the registry value cannot be read as a color.
   */
  fun paint() {
    val luxColor = getColor(
      Registry.get(decodeString(-1549430385, 1549432729, 58499003979465L.toInt())),
      Registry.get(decodeString(-1549430388, 1549429221, 58499003979465L.toInt()))
    )
    val beColor = getColor(
      Registry.get(decodeString(-1549430387, -1549428870, 58499003979465L.toInt())),
      Registry.get(decodeString(-1549430390, 1549407953, 58499003979465L.toInt()))
    )

    if (!luxControlShape.isEmpty) {
      g.color = luxColor
      g.fill(luxControlShape)
    }
    if (!beControlShape.isEmpty) {
      g.color = beColor
      g.fill(beControlShape)
    }
    // The outline uses the Be color at full alpha so that it stands out against the translucent
    // fills. The path is drawn even when it is empty.
    g.color = UIUtil.toAlpha(beColor, 255)
    g.draw(beControlLine)
  }

  /**
   * A component counts as a BeControl either because it carries a particular client property,
   * whatever its value, or because of its panel type.
   */
  private fun isBeControl(component: Component?) = component is JComponent && component.getClientProperty(decodeString(1353852382, -1353858013, 129259981873820L.toInt())) != null ||
                                                  component is BeControlsAccessibleJPanel

  private fun isLuxControl(component: Component?) = component is LuxFrontendPanel
  private fun isBeControlData(data: Any?) = data is BeControl

  /**
   * The RGB value and the alpha value are separate registry entries, and the alpha is applied over
   * the parsed color.
   */
  private fun getColor(rgb: RegistryValue, alpha: RegistryValue): Color {
    val color = rgb.asColor(JBColor.MAGENTA)!!
    return UIUtil.toAlpha(color, alpha.asInteger())
  }

  /**
   * The table is built once when the class loads. Entries are then decoded lazily, each on first
   * request.
   */
  private companion object {
    private val encryptedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // unpacks the encoded string table from its length-prefixed chunks
    init {
      // Walks each blob in chunks. The first chunk has a fixed length; each later chunk's length
      // is the char just before it.
      val strings = arrayOfNulls<String>(15)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = 13
      var index = -1
      var blobKey = 122
      var lastBlob = false
      while (true) {
        index++
        val chars = blob.substring(index, index + chunkLength).toCharArray()
        for (j in chars.indices) {
          // The mask repeats every seven characters and is combined with the blob's key before the
          // XOR.
          val mask = when (j % 7) {
            0 -> 122
            1 -> 22
            2 -> 34
            3 -> 21
            4 -> 91
            5 -> 27
            else -> 116
          }
          chars[j] = (chars[j].code xor (blobKey xor mask)).toChar()
        }
        // Entries are stored in the order they are read, so a slot number is simply the position
        // of its chunk.
        strings[count++] = String(chars).intern()
        index += chunkLength
        if (index < blobLength) {
          chunkLength = blob[index].code
          continue
        }
        // A second blob is processed with its own key and starting length; after it, the loop
        // stops.
        if (lastBlob) {
          break
        }
        blob = ""
        blobLength = blob.length
        chunkLength = 17
        index = -1
        blobKey = 120
        lastBlob = true
      }
      encryptedStrings = strings
      // The cache has the same size as the table and is filled by decodeString.
      decodedStrings = arrayOfNulls(15)
    }

    // decodes a table entry once and caches the result
    fun decodeString(selector: Int, seed: Int, salt: Int): String {
      // Only the low 16 bits of the combined arguments form the slot, which must fall within the
      // table's size.
      val slot = (selector xor salt xor 0xffff874f.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The entry's first character selects an offset, which is subtracted from both byte keys.
        val offset = when (chars[0].code and 0xff) {
          0 -> 81; 1 -> 17; 2 -> 177; 3 -> 130; 4 -> 74; 5 -> 243; 6 -> 241; 7 -> 149
          8 -> 174; 9 -> 122; 10 -> 36; 11 -> 190; 12 -> 216; 13 -> 207; 14 -> 187; 15 -> 78
          16 -> 46; 17 -> 200; 18 -> 23; 19 -> 4; 20 -> 188; 21 -> 230; 22 -> 186; 23 -> 222
          24 -> 95; 25 -> 3; 26 -> 83; 27 -> 15; 28 -> 144; 29 -> 12; 30 -> 98; 31 -> 32
          32 -> 146; 33 -> 170; 34 -> 154; 35 -> 236; 36 -> 93; 37 -> 134; 38 -> 69; 39 -> 220
          40 -> 112; 41 -> 161; 42 -> 250; 43 -> 255; 44 -> 160; 45 -> 226; 46 -> 118; 47 -> 13
          48 -> 90; 49 -> 233; 50 -> 27; 51 -> 133; 52 -> 159; 53 -> 148; 54 -> 111; 55 -> 181
          56 -> 53; 57 -> 35; 58 -> 197; 59 -> 142; 60 -> 234; 61 -> 176; 62 -> 166; 63 -> 171
          64 -> 99; 65 -> 72; 66 -> 179; 67 -> 103; 68 -> 39; 69 -> 60; 70 -> 57; 71 -> 251
          72 -> 185; 73 -> 21; 74 -> 213; 75 -> 56; 76 -> 1; 77 -> 110; 78 -> 242; 79 -> 68
          80 -> 201; 81 -> 215; 82 -> 158; 83 -> 47; 84 -> 129; 85 -> 253; 86 -> 38; 87 -> 182
          88 -> 248; 89 -> 209; 90 -> 128; 91 -> 140; 92 -> 121; 93 -> 73; 94 -> 75; 95 -> 169
          96 -> 104; 97 -> 206; 98 -> 168; 99 -> 14; 100 -> 22; 101 -> 125; 102 -> 34; 103 -> 102
          104 -> 165; 105 -> 136; 106 -> 183; 107 -> 43; 108 -> 65; 109 -> 180; 110 -> 89; 111 -> 63
          112 -> 96; 113 -> 249; 114 -> 246; 115 -> 252; 116 -> 71; 117 -> 203; 118 -> 52; 119 -> 19
          120 -> 247; 121 -> 244; 122 -> 94; 123 -> 54; 124 -> 28; 125 -> 8; 126 -> 29; 127 -> 50
          128 -> 202; 129 -> 97; 130 -> 175; 131 -> 162; 132 -> 84; 133 -> 228; 134 -> 225; 135 -> 66
          136 -> 105; 137 -> 164; 138 -> 41; 139 -> 5; 140 -> 55; 141 -> 30; 142 -> 42; 143 -> 237
          144 -> 25; 145 -> 132; 146 -> 6; 147 -> 151; 148 -> 139; 149 -> 44; 150 -> 117; 151 -> 37
          152 -> 155; 153 -> 219; 154 -> 231; 155 -> 51; 156 -> 40; 157 -> 24; 158 -> 59; 159 -> 113
          160 -> 76; 161 -> 172; 162 -> 124; 163 -> 163; 164 -> 245; 165 -> 157; 166 -> 86; 167 -> 106
          168 -> 212; 169 -> 109; 170 -> 31; 171 -> 173; 172 -> 126; 173 -> 205; 174 -> 101; 175 -> 127
          176 -> 141; 177 -> 204; 178 -> 224; 179 -> 153; 180 -> 232; 181 -> 147; 182 -> 227; 183 -> 192
          184 -> 85; 185 -> 210; 186 -> 119; 187 -> 62; 188 -> 214; 189 -> 7; 190 -> 100; 191 -> 195
          192 -> 107; 193 -> 189; 194 -> 137; 195 -> 167; 196 -> 143; 197 -> 82; 198 -> 229; 199 -> 123
          200 -> 11; 201 -> 184; 202 -> 217; 203 -> 18; 204 -> 88; 205 -> 79; 206 -> 218; 207 -> 221
          208 -> 0; 209 -> 26; 210 -> 135; 211 -> 235; 212 -> 138; 213 -> 116; 214 -> 87; 215 -> 198
          216 -> 223; 217 -> 67; 218 -> 240; 219 -> 131; 220 -> 108; 221 -> 61; 222 -> 2; 223 -> 115
          224 -> 145; 225 -> 196; 226 -> 178; 227 -> 91; 228 -> 156; 229 -> 80; 230 -> 193; 231 -> 208
          232 -> 239; 233 -> 49; 234 -> 20; 235 -> 64; 236 -> 194; 237 -> 9; 238 -> 199; 239 -> 238
          240 -> 114; 241 -> 70; 242 -> 150; 243 -> 45; 244 -> 191; 245 -> 10; 246 -> 16; 247 -> 92
          248 -> 33; 249 -> 254; 250 -> 211; 251 -> 58; 252 -> 120; 253 -> 77; 254 -> 152
          else -> 48
        }
        // For example, mixed 0x1234 with offset 0x40 gives evenKey 0x34−0x40 = −12, which wraps to
        // 244, and oddKey 0x12−0x40 = −46, which wraps to 210.
        val mixed = seed xor salt
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys. After each character, its key is
        // rotated right by 3 within 8 bits and XORed with the decoded character. This makes every
        // output character depend on those before it at the same parity.
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // The result is cached, so later calls with the same slot skip decoding.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

}
