/*
 * Builds a tile grid of walls, blocks, goals and grass, plus spawn and waypoint positions, from a
 * numeric level map or a saved stream. It then answers pixel-space collision and goal queries
 * against that grid. create scans the map once, and read restores a grid saved by write, with both
 * ending in the private constructor. The two TiledLayers are built lazily by their getters, and
 * getAnimLayer must run before animate, which redraws the cells only when breakWall has set the
 * shared dirty flag. Spawn and waypoint coordinates are stored as tile indices and converted to
 * pixels by the tileSet on each query.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.TiledLayer;

public final class Level {
    /**
     * Cell codes stored in cells; the map file uses different numbers for the same terrain,
     * translated in create.
     */
    private static final int WALL = 1; // breakable
    private static final int BLOCK = 2; // unbreakable
    private static final int GOAL = 3;
    private static final int GRASS = 0;

    /**
     * These spawn codes are matched directly against raw map values; cells holding them stay
     * GRASS.
     */
    private static final int PLAYER = 6;
    private static final int ENEMY = 4;
    private static final int WAYPOINT = 8;
    private static final int BASE = 7;

    public final int widthPx;
    public final int heightPx;

    /**
     * Indexed [x][y] (column first), unlike the map arrays, which are [y][x].
     */
    private final byte[][] cells;
    private final Grid tileSet;
    private final Point playerSpawn, base;
    private final Point[] enemySpawns;
    private final Point[] waypoints;

    private int cols;
    private int rows;
    private TiledLayer groundLayer = null;
    private TiledLayer animLayer = null;
    /**
     * Starts true so the first animate call fills every cell; breakWall sets it again after
     * changing cells.
     */
    private volatile boolean dirty = true;
    private final int[] animTileIds = new int[4];
    private int animTick = 0;
    /**
     * Frame bases for the goal tiles; getAnimFrame holds each entry for 4 ticks, so one cycle
     * lasts 24 ticks.
     */
    private static final int[] ANIM_OFFSETS = new int[]{9, 13, 17, 21, 17, 13};

    private Level(byte[][] cells, final Point[] enemy,
                  final Point playerSpawn, Point base, Point[] waypoints, Grid tileSet) {
        this.cells = cells;
        // cols is the x extent and rows the y extent; cells must have at least one column or
        // cells[0] fails.
        this.cols = cells.length;
        this.rows = cells[0].length;
        this.enemySpawns = enemy;
        this.playerSpawn = playerSpawn;
        this.base = base;
        this.waypoints = waypoints;
        widthPx = cols * tileSet.tileSize;
        heightPx = rows * tileSet.tileSize;
        this.tileSet = tileSet;
    }

    public static Level create(final int level, final Grid tileSet) {
        final int[][] levelMap = getMap(level);

        // Assumes every map row is as long as the first.
        final int width = levelMap[0].length;

        final byte[][] cells = new byte[width][levelMap.length];
        final Vector enemy = new Vector();
        Point playerSpawn = null;
        Point base = null;
        Vector waypoints = new Vector();
        // Scans in row-major order, with y as i / width. If the player or the base appears twice,
        // the later one in that order wins.
        for (int i = 0; i < width * levelMap.length; i++) {
            final int x = i % width;
            final int y = i / width;
            int d = GRASS;
            final int val = levelMap[y][x];
            // map codes differ from the cell codes they produce
            switch (val) {
                case 3:
                    d = WALL;
                    break;
                case 2:
                    d = BLOCK;
                    break;
                case 5:
                    d = GOAL;
                    break;
                default:
                    switch (val) {
                        case ENEMY:
                            enemy.addElement(new Point(x, y));
                            break;
                        case PLAYER:
                            playerSpawn = new Point(x, y);
                            break;
                        case WAYPOINT:
                            waypoints.addElement(new Point(x, y));
                            break;
                        case BASE:
                            base = new Point(x, y);
                            break;
                        default:
                            break;
                    }
                    break;
            }
            // Spawn, waypoint and base positions fall through to the default and leave d as GRASS,
            // so actors start on open ground.
            cells[x][y] = (byte) d;
        }
        final Point[] enemySpawns = new Point[enemy.size()];
        enemy.copyInto(enemySpawns);
        final Point[] waypointsArray = new Point[waypoints.size()];
        waypoints.copyInto(waypointsArray);
        // Validation runs after the full scan, so a map with no enemy, player or base throws; an
        // empty waypoint list is accepted.
        if (enemySpawns.length == 0) {
            throw new IllegalArgumentException("no enemy spawn points");
        }
        if (playerSpawn == null) {
            throw new IllegalArgumentException("no player spawn point");
        }
        if (base == null) {
            throw new IllegalArgumentException("no base");
        }
        return new Level(cells, enemySpawns, playerSpawn, base, waypointsArray, tileSet);
    }

    /**
     * get the ground layer
     */
    public final Layer getGroundLayer() {
        if (groundLayer == null) {
            final Image img = tileSet.groundImages[0];
            final int w = img.getWidth();
            final int h = img.getHeight();
            // Integer division drops the remainder, so one extra cell is added: a width of 176
            // with 32-pixel images gives 5 + 1 = 6 cells, covering 192 pixels.
            final int cols = widthPx / w + 1;
            final int rows = heightPx / h + 1;
            groundLayer = new TiledLayer(cols, rows, img, w, h);
            // TiledLayer tile indices start at 1, so every cell shows the image's first tile.
            groundLayer.fillCells(0, 0, cols, rows, 1);
        }
        return groundLayer;
    }

    /**
     * get the animation layer
     */
    public final Layer getAnimLayer() {
        if (animLayer == null) {
            animLayer = new TiledLayer(cols, rows, tileSet.tileImage, tileSet.tileSize, tileSet.tileSize);
            // Four animated tiles give the goal a 2x2 pattern; each starts on the frame for the
            // current animTick.
            animTileIds[0] = animLayer.createAnimatedTile(getAnimFrame(0));
            animTileIds[1] = animLayer.createAnimatedTile(getAnimFrame(1));
            animTileIds[2] = animLayer.createAnimatedTile(getAnimFrame(2));
            animTileIds[3] = animLayer.createAnimatedTile(getAnimFrame(3));
        }
        return animLayer;
    }

    public final void animate() {
        if (dirty) {
            dirty = false;
            // r walks the x dimension (cols) and c the y dimension, matching the [x][y] layout of
            // cells.
            for (int r = 0; r < cols; ++r) {
                for (int c = 0; c < rows; ++c) {
                    int tileID = 0;
                    switch (cells[r][c]) {
                        case WALL:
                            // The parity term r % 2 + 2 * (c % 2) picks 0 to 3 from a 2x2 repeat;
                            // for example, r = 3 and c = 2 give 1 + 0 = 1, so a wall uses tile 2
                            // and a block tile 6.
                            tileID = (r % 2 + ((c % 2) << 1)) + 1;
                            break;
                        case BLOCK:
                            tileID = (r % 2 + ((c % 2) << 1)) + 5;
                            break;
                        case GOAL:
                            // Goals use the animated tile ids, so updating those ids in
                            // setAnimatedTile changes every goal cell at once.
                            tileID = animTileIds[r % 2 + ((c % 2) << 1)];
                            break;
                    }
                    animLayer.setCell(r, c, tileID);
                }
            }
        }
        // Frames advance every call, even when no cells changed.
        animTick++;
        for (int i = 0; i < animTileIds.length; i++) {
            animLayer.setAnimatedTile(animTileIds[i], getAnimFrame(i));
        }
    }

    private int getAnimFrame(final int id) {
        // Wraps once animTick reaches 24 (6 entries times 4 ticks); for example, animTick 9
        // selects index 2, giving 17 + id.
        if (animTick / 4 == ANIM_OFFSETS.length) {
            animTick = 0;
        }
        return ANIM_OFFSETS[animTick / 4] + id;
    }

    private int toClampedIndex(int x, int dim) {
        return clamp(tileSet.toTile(x), dim);
    }

    private static int clamp(final int n, final int dim) {
        return Math.min(Math.max(n, 0), dim - 1);
    }

    /**
     * Breaks any walls near the given projectile.
     *
     * @return true if the projectile is blocked
     */
    public final boolean breakWall(Arrow projectile) {

        final int px = projectile.getX();
        final int py = projectile.getY();
        // Only an overlap with a wall, a block or the map edge triggers the breaking, but the
        // method then reports blocked even if it breaks nothing.
        if (!isBlocked(px, py, projectile.width, projectile.height)) {
            return false;
        }

        // Clamping keeps indices inside the grid even when the projectile pokes past the edge.
        int startCol = toClampedIndex(px, cols);
        int startRow = toClampedIndex(py, rows);
        int finishCol = toClampedIndex(px + projectile.width - 1, cols);
        int finishRow = toClampedIndex(py + projectile.height - 1, rows);

        // Each state widens the scan by one cell on both sides across one axis and limits it to
        // two cells on the other, measured from the start or finish edge, so nearby walls break as
        // well.
        switch (projectile.getState()) {
            case 0:
                finishRow = clamp(startRow + 1, rows);
                startCol = clamp(startCol - 1, cols);
                finishCol = clamp(finishCol + 1, cols);
                break;
            case 1:
                startCol = clamp(finishCol - 1, cols);
                startRow = clamp(startRow - 1, rows);
                finishRow = clamp(finishRow + 1, rows);
                break;
            case 2:
                startRow = clamp(finishRow - 1, rows);
                startCol = clamp(startCol - 1, cols);
                finishCol = clamp(finishCol + 1, cols);
                break;
            case 3:
                finishCol = clamp(startCol + 1, cols);
                startRow = clamp(startRow - 1, rows);
                finishRow = clamp(finishRow + 1, rows);
                break;
            default:
                break;
        }
        for (int i = startCol; i <= finishCol; i++) {
            for (int j = startRow; j <= finishRow; j++) {
                if (cells[i][j] == Level.WALL) {
                    // breakable walls turn into grass
                    cells[i][j] = Level.GRASS;
                    dirty = true;
                }
            }
        }
        return true;
    }

    /**
     * Any part outside the level counts as blocked: with widthPx 160, px 150 and width 16 gives
     * 166 > 160.
     */
    public final boolean isBlocked(int px, int py, int width, int height) {
        final boolean isOffScreen =
                px < 0 ||
                        py < 0 ||
                        px + width > widthPx ||
                        py + height > heightPx;
        if (isOffScreen) {
            return true;
        }

        final int startCol = toClampedIndex(px, cols);
        final int startRow = toClampedIndex(py, rows);
        // Subtracting 1 uses the last covered pixel, so a box that ends exactly on a tile boundary
        // does not reach into the next tile.
        final int finishCol = toClampedIndex(px + width - 1, cols);
        final int finishRow = toClampedIndex(py + height - 1, rows);

        for (int i = startCol; i <= finishCol; i++) {
            for (int j = startRow; j <= finishRow; j++) {
                // GOAL and GRASS cells never block movement.
                if ((cells[i][j] == WALL) || (cells[i][j] == BLOCK)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike isBlocked, this has no edge test; off-map parts are clamped onto the border cells.
     */
    public final boolean containsGoal(final GameObject sprite) {
        final int px = sprite.getX();
        final int py = sprite.getY();
        final int width = sprite.width;
        final int height = sprite.height;
        final int startCol = toClampedIndex(px, cols);
        final int startRow = toClampedIndex(py, rows);
        final int finishCol = toClampedIndex(px + width - 1, cols);
        final int finishRow = toClampedIndex(py + height - 1, rows);
        for (int i = startCol; i <= finishCol; i++) {
            for (int j = startRow; j <= finishRow; j++) {
                if (cells[i][j] == Level.GOAL) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Returns the same value as getPlayerSpawnX.
     */
    public final int getPlayerX() {
        return tileSet.toPixel(playerSpawn.x);
    }

    public final int getPlayerY() {
        return tileSet.toPixel(playerSpawn.y);
    }

    public final int getEnemyCount() {
        return enemySpawns.length;
    }

    /**
     * index must be below getEnemyCount or the array access throws.
     */
    public final int getEnemyX(final int index) {
        return tileSet.toPixel(enemySpawns[index].x);
    }

    public final int getEnemyY(final int index) {
        return tileSet.toPixel(enemySpawns[index].y);
    }

    public final int getPlayerSpawnX() {
        return tileSet.toPixel(playerSpawn.x);
    }

    public final int getPlayerSpawnY() {
        return tileSet.toPixel(playerSpawn.y);
    }

    public final int getWaypointCount() {
        return waypoints.length;
    }

    public final int getWaypointX(final int index) {
        // Adds half a tile so the result is the tile's centre rather than its corner, for example
        // 8 pixels for a tileSize of 16.
        return tileSet.toPixel(waypoints[index].x) + tileSet.tileSize / 2;
    }

    public final int getWaypointY(final int index) {
        return tileSet.toPixel(waypoints[index].y) + tileSet.tileSize / 2;
    }

    /**
     * Writes dimensions, then the cells column by column, then the enemies with their count, the
     * player, the base and the waypoints with their count; read must consume fields in this same
     * order.
     */
    public final void write(DataOutputStream stream) throws IOException {
        stream.writeInt(cols);
        stream.writeInt(rows);
        for (int c = 0; c < cols; c++) {
            for (int d = 0; d < rows; d++) {
                stream.writeByte(cells[c][d]);
            }
        }

        stream.writeInt(enemySpawns.length);
        for (int i = 0; i < enemySpawns.length; i++) {
            enemySpawns[i].write(stream);
        }
        playerSpawn.write(stream);
        base.write(stream);

        stream.writeInt(waypoints.length);
        for (int i = 0; i < waypoints.length; i++) {
            waypoints[i].write(stream);
        }
    }

    /**
     * Reads fields in the order write produces them; animation state and layers are not saved, so
     * the loaded level starts dirty and builds them again.
     */
    public static Level read(DataInputStream stream, Grid tileSet) throws IOException {
        int width = stream.readInt();
        final int height = stream.readInt();
        // Width and height come straight from the stream, and a zero width makes the constructor
        // fail on cells[0].
        final byte[][] cells = new byte[width][height];
        for (int c = 0; c < width; c++) {
            for (int d = 0; d < height; d++) {
                cells[c][d] = stream.readByte();
            }
        }

        final Point[] enemySpawns = new Point[stream.readInt()];
        for (int i = 0; i < enemySpawns.length; i++) {
            enemySpawns[i] = Point.read(stream);
        }
        final Point playerSpawn = Point.read(stream);
        final Point base = Point.read(stream);

        final Point[] waypoints = new Point[stream.readInt()];
        for (int i = 0; i < waypoints.length; i++) {
            waypoints[i] = Point.read(stream);
        }
        return new Level(cells, enemySpawns, playerSpawn, base, waypoints, tileSet);
    }

    private static int[][] getMap(final int level) {
        switch (level) {
            case 1:
                return LevelMapOne.map;
            case 2:
                return LevelMapTwo.map;
            case 3:
                return LevelMapThree.map;
            case 4:
                return LevelMapFour.map;
            case 5:
                return LevelMapFive.map;
            // Any level number outside 1 to 5 falls back to the fifth map.
            default:
                return LevelMapFive.map;
        }
    }
}
