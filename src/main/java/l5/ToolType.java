package l5;

/**
 * The tools of the tools bar, in their order there.
 */
public enum ToolType {
    BRUSH, TEXT, ERASER, FILTER, STICKER
}
