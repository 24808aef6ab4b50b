/*
 * Holds the six build identifiers compared against specific calibration profiles: manufacturer,
 * model, product, device, board and hardware. The fields are final and set once through the
 * constructor. The getters feed scoreDeviceToProfileMatch, where a null or empty value counts as
 * neither match nor mismatch.
 */
package dorsafen.nmp.sdk.calibration;

public class DeviceInformation {
  public final String manufacturer;
  public final String model;
  public final String product;
  public final String device;
  public final String board;
  public final String hardware;

  public DeviceInformation(String manufacturer, String model, String product, String device, String board, String hardware) {
    this.manufacturer = manufacturer;
    this.model = model;
    this.product = product;
    this.device = device;
    this.board = board;
    this.hardware = hardware;
  }

  public String getBoard() {
    return board;
  }

  public String getDevice() {
    return device;
  }

  public String getHardware() {
    return hardware;
  }

  public String getManufacturer() {
    return manufacturer;
  }

  public String getModel() {
    return model;
  }

  public String getProduct() {
    return product;
  }
}
