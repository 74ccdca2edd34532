package connect.widgetspro;

class mclTextField extends ForwardingTextField {

  // The cell editor of a column: Tab, Enter and Escape go to the column
  public mclTextField (mclImageListBox owner) {
    super (owner);
  }
}
