/*
 * Names of the editor's panels, from the sticker categories and list to the confirm bar.
 */
package v5;

public enum PanelType {
    StickerPanel, StickerListPanel, TextPanel, FilterPanel, PaintPanel, ConfirmPanel
}
