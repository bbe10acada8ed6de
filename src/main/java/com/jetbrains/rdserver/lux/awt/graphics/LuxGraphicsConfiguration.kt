/*
 * Presents one client screen, described by its model, to AWT as a graphics configuration with its
 * own single-configuration raster device, so mirrored windows see the client's bounds and scale.
 */
package com.jetbrains.rdserver.lux.awt.graphics

import com.jetbrains.rd.ide.model.LxGraphicsConfigurationModel
import java.awt.GraphicsConfiguration
import java.awt.GraphicsDevice
import java.awt.Rectangle
import java.awt.Transparency
import java.awt.geom.AffineTransform
import java.awt.image.ColorModel

/** A client's screen, as the graphics configuration of the backend windows mirrored on it. */
class LuxGraphicsConfiguration(val model: LxGraphicsConfigurationModel) : GraphicsConfiguration() {
  private val device = object : GraphicsDevice() {
    override fun getType(): Int = TYPE_RASTER_SCREEN
    override fun getIDstring(): String = "Lux screen ${model.x},${model.y} ${model.width}x${model.height}"
    // The device's only configuration is this one.
    override fun getConfigurations(): Array<GraphicsConfiguration> = arrayOf(this@LuxGraphicsConfiguration)
    override fun getDefaultConfiguration(): GraphicsConfiguration = this@LuxGraphicsConfiguration
  }

  override fun getDevice(): GraphicsDevice = device
  override fun getColorModel(): ColorModel = ColorModel.getRGBdefault()
  /**
   * The default RGB model is returned whatever transparency is asked for.
   */
  override fun getColorModel(transparency: Int): ColorModel =
    if (transparency == Transparency.OPAQUE) ColorModel.getRGBdefault() else ColorModel.getRGBdefault()
  /**
   * With scale 2.0, a 10-unit line covers 20 device pixels.
   */
  override fun getDefaultTransform(): AffineTransform = AffineTransform.getScaleInstance(model.scale, model.scale)
  override fun getNormalizingTransform(): AffineTransform = AffineTransform()
  /**
   * Position and size in the client's screen coordinates, as given by the model.
   */
  override fun getBounds(): Rectangle = Rectangle(model.x, model.y, model.width, model.height)

  /**
   * Two instances over equal models are equal, matching hashCode below.
   */
  override fun equals(other: Any?): Boolean = other is LuxGraphicsConfiguration && other.model == model
  override fun hashCode(): Int = model.hashCode()
  override fun toString(): String = device.iDstring
}
