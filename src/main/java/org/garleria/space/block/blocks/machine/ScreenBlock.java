/*
 * Defines a screen block whose placed copies join into flat rectangular screens. Each state stores
 * an AXIS, and only neighbours of the same block with the same AXIS, lying in the plane across
 * that axis, count as part of one screen. When m_6807_ runs, Scan flood-fills the connected screen
 * blocks and Rectangle picks the largest fully covered rectangle among them. Every
 * ScreenBlockEntity inside that rectangle gets its two corners and the low corner as Manager, and
 * only that corner keeps isManager. updateBorder runs from m_6807_ and m_6861_ and records, for
 * eight in-plane directions, whether the screen continues there.
 */
package org.garleria.space.block.blocks.machine;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.garleria.space.block.block_entities.machine.CableBlockEntity;
import org.garleria.space.block.block_entities.machine.ScreenBlockEntity;
import org.joml.Matrix4f;

public class ScreenBlock extends Block implements EntityBlock {
    public ScreenBlock(){
        super(BlockBehaviour.Properties.m_284310_()
                .m_60913_(0.5F, 5.0F)
                .m_60918_(SoundType.f_56742_)
                .m_60953_(state -> 2)
                .m_60955_()
        );
    }

    @Override
    public BlockEntity m_142194_(BlockPos blockPos, BlockState blockState) {
        return new ScreenBlockEntity(blockPos,blockState);
    }
    /**
     * AXIS is the only property this block registers; Scan never steps along it, so one screen
     * always lies in a single plane across this axis.
     */
    public static final EnumProperty<Direction.Axis> AXIS = BlockStateProperties.f_61365_;
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AXIS);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // AXIS comes from the axis (m_122434_) of the direction the context's m_7820_ returns.
        return m_49966_().m_61124_(AXIS,(context.m_7820_().m_122434_()));
    }

    /**
     * 当方块被放置
     */
    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
        // This block's own border is refreshed before the grouping is rebuilt.
        super.m_6807_(state,level,pos,oldState,isMoving);

        if (level.m_7702_(pos) instanceof ScreenBlockEntity screenBlockEntity){
            updateBorder(screenBlockEntity,level);
        }

        //负责扫描指定Axis的屏幕
        BlockPos[] screen_rectangle = Rectangle(Scan(level, state,pos));

        // Rectangle puts its low corner first and both corners share the fixed coordinate, so this
        // minimum equals screen_rectangle[0]. For example, corners (4,10,7) and (6,12,7) give
        // manager (4,10,7).
        BlockPos manager = new BlockPos(
                Math.min(screen_rectangle[0].m_123341_(),screen_rectangle[1].m_123341_()),
                Math.min(screen_rectangle[0].m_123342_(), screen_rectangle[1].m_123342_()),
                Math.min(screen_rectangle[0].m_123343_(), screen_rectangle[1].m_123343_())
        );

        // The flag is set before the loop, and the loop skips the manager when clearing flags, so
        // inside the rectangle only that corner keeps it.
        if (level.m_7702_(manager) instanceof ScreenBlockEntity managerScreenBlockEntity){
            managerScreenBlockEntity.isManager=true;
        }

        Set<BlockPos> blockPosSet = new HashSet<>();

        // Each yielded position is copied into a new BlockPos before it is stored in the set.
        BlockPos.m_121990_(screen_rectangle[0], screen_rectangle[1]).forEach(
                (blockPos) -> blockPosSet.add(new BlockPos(blockPos))
        );

        // Only blocks inside the chosen rectangle are rewritten. Screen blocks that Scan found
        // outside it keep whatever Manager, start and end they already had.
        for (BlockPos nest_predict_block : blockPosSet) {
            if (level.m_7702_(nest_predict_block) instanceof ScreenBlockEntity screenBlockEntity) {
                if (!nest_predict_block.equals(manager)){
                    screenBlockEntity.isManager=false;
                }
                screenBlockEntity.Manager = manager;
                screenBlockEntity.start = screen_rectangle[0];
                screenBlockEntity.end = screen_rectangle[1];
            }
        }
    }

    /**
     * Only a server level gets past this check, so the superclass call at the end runs only there.
     * m_7651_ is called only when the entity at this position is a CableBlockEntity.
     */
    @Override
    public void m_6810_(BlockState blockState, Level level, BlockPos blockPos, BlockState newState, boolean isMoving) {
        if (!(level instanceof ServerLevel)) {
            return;
        }

        if (level.m_7702_(blockPos) instanceof CableBlockEntity cableBlockEntity){
            cableBlockEntity.m_7651_();
        }

        super.m_6810_(blockState,level,blockPos,newState,isMoving);
    }
    /**
     * 当邻近的方块改变
     */
    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block blockIn, BlockPos fromPos, boolean isMoving) {
        // A change here can change whether the edges of adjacent screens are joined, so both this
        // block's border and the borders of all six adjacent ScreenBlockEntities are recomputed.
        super.m_6861_(state,level,pos,blockIn,fromPos,isMoving);

        if (level.m_7702_(pos) instanceof ScreenBlockEntity screenBlockEntity){
            //更新此方块
            updateBorder(screenBlockEntity,level);

            //更新附近的方块
            for (Direction dirs : Direction.values()){
                if (level.m_7702_(screenBlockEntity.m_58899_().m_121945_(dirs)) instanceof ScreenBlockEntity neighborScreen){
                    updateBorder(neighborScreen,level);
                }
            }
        }
    }

    /**
     * Row i fills border[i]. The first entry is a step away from the block, and the optional
     * second entry is a step across it, so a two-entry row tests a diagonal corner. The rows are
     * written for a screen across Z and are rotated for the other axes.
     */
    private static final Direction[][] DIRECTIONS = {
            {Direction.DOWN,null},            // 0: 下方中心 (DOWN)
            {Direction.DOWN,Direction.EAST},  // 1: 下方右侧 (DOWN + EAST)
            {Direction.DOWN,Direction.WEST},  // 2: 下方左侧 (DOWN + WEST)
            {Direction.EAST,null},            // 3: 右侧 (EAST)
            {Direction.WEST,null},            // 4: 左侧 (WEST)
            {Direction.UP,null},              // 5: 上方中心 (UP)
            {Direction.UP,Direction.EAST},    // 6: 上方右侧 (UP + EAST)
            {Direction.UP,Direction.WEST}     // 7: 上方左侧 (UP + WEST)
    };

    /**
     * border[i] becomes 0 when every position its row reaches holds a screen with this AXIS, and 1
     * otherwise. A lone screen gets 1 in all eight slots. With AXIS Z, a block whose EAST, UP and
     * UP+EAST neighbours are screens gets 0 in slots 3, 5 and 6 and 1 in the others.
     */
    private static void updateBorder(ScreenBlockEntity screenBlockEntity, Level level){
        for(int i=0;i<DIRECTIONS.length;i++){
            Direction dir = DIRECTIONS[i][0];
            Direction dir1= DIRECTIONS[i][1];

            BlockState blockState=screenBlockEntity.m_58900_();
            // For AXIS Z, AxisToDirection gives NORTH, so the product is the identity and the
            // table is used as written. The other axes turn the table by the rotation between
            // their direction and NORTH, and Y adds a half turn about Y.
            Matrix4f rotate= new Matrix4f().rotate(AxisToDirection(blockState.m_61143_(AXIS)).m_253075_().mul(Direction.NORTH.m_253075_().invert()));
            if (blockState.m_61143_(AXIS)== Direction.Axis.Y) rotate.rotateY((float)Math.PI);
            if (dir!=null) dir=Direction.m_252919_(rotate,dir);
            if (dir1!=null) dir1=Direction.m_252919_(rotate,dir1);

            // A null slot becomes a step of distance 0, which stays on the block itself. For
            // single-entry rows, neighbor1 is therefore this block and neighbor2 equals neighbor,
            // so only one real neighbour is tested.
            BlockPos neighborPos = screenBlockEntity.m_58899_().m_5484_(dir==null?Direction.DOWN:dir,dir==null?0:1);
            BlockPos neighborPos1=screenBlockEntity.m_58899_().m_5484_(dir1==null?Direction.DOWN:dir1,dir1==null?0:1);
            // neighborPos2 applies both steps, which reaches the diagonal corner for two-entry
            // rows.
            BlockPos neighborPos2=(screenBlockEntity.m_58899_().m_5484_(dir==null?Direction.DOWN:dir,dir==null?0:1)).m_5484_(dir1==null?Direction.DOWN:dir1,dir1==null?0:1);

            BlockEntity neighbor = level.m_7702_(neighborPos);
            BlockEntity neighbor1 = level.m_7702_(neighborPos1);
            BlockEntity neighbor2 = level.m_7702_(neighborPos2);

            // All three positions must hold a ScreenBlockEntity with this block's AXIS, so an
            // adjoining screen with another axis still counts as an edge.
            if(neighbor instanceof ScreenBlockEntity&&
                    neighbor.m_58900_().m_61143_(AXIS).equals(blockState.m_61143_(AXIS))
                    &&
                    neighbor1 instanceof ScreenBlockEntity&&
                    neighbor1.m_58900_().m_61143_(AXIS).equals(blockState.m_61143_(AXIS))
                    &&
                    neighbor2 instanceof ScreenBlockEntity&&
                    neighbor2.m_58900_().m_61143_(AXIS).equals(blockState.m_61143_(AXIS))){
                screenBlockEntity.border[i]=0;
            } else {
                screenBlockEntity.border[i]=1;
            }
        }
        // sendToClient runs once, after all eight slots are written.
        screenBlockEntity.sendToClient();
    }

    /**
     * Maps X to WEST, Y to DOWN and every other axis (Z) to NORTH; updateBorder uses the result to
     * choose its rotation.
     */
    public static Direction AxisToDirection(Direction.Axis axis){
        if (axis==Direction.Axis.X)return Direction.WEST;
        else if (axis==Direction.Axis.Y) return Direction.DOWN;
        return Direction.NORTH;
    }

    /**
     * Breadth-first flood fill from pos across the four directions that are not along the given
     * AXIS. A position is accepted only if it holds the same block with the same AXIS. With AXIS Z
     * the fill moves only in X and Y, so every result shares pos's Z. The result always includes
     * pos.
     */
    public static Set<BlockPos> Scan(Level world, BlockState state, BlockPos pos){


        Set<BlockPos> visited = new HashSet<>();
        Queue<BlockPos> queue = new LinkedList<>();

        visited.add(pos);
        queue.add(pos);

        // The cap counts dequeued positions. After 1024 polls the loop stops, and any positions
        // still queued remain in the result without having their neighbours checked, so the set
        // can exceed 1024.
        int max=1024;
        int i=0;
        while(!queue.isEmpty()&&i<max){
            i++;
            BlockPos currentPos = queue.poll();

            for (Direction direction : Direction.values()) {
                if(direction.m_122434_()==state.m_61143_(AXIS)) continue;

                BlockPos neighborPos = currentPos.m_121945_(direction);
                BlockState neighborState = world.m_8055_(neighborPos);

                // visited is checked before enqueuing, so no position is queued twice.
                if (!visited.contains(neighborPos) && (neighborState.m_60734_()==state.m_60734_())&&state.m_61143_(AXIS)==neighborState.m_61143_(AXIS)) {
                    visited.add(neighborPos);
                    queue.add(neighborPos);
                }
            }
        }
        return visited;
    }
    /**
     * Returns the two corners of the largest rectangle fully covered by blocks, low corner first.
     * If no single coordinate is shared by all blocks, it returns an array of two nulls. The set
     * must not be empty, because the first iterator call would throw.
     */
    public static BlockPos[] Rectangle(Set<BlockPos> blocks) {
        if (blocks.size() < 2) {
            BlockPos singlePos = blocks.iterator().next();
            return new BlockPos[]{singlePos, singlePos};
        }

        BlockPos first = blocks.iterator().next();
        String plane = "";
        int fixedValue = 0;

        // 确定所有方块在哪个坐标平面上相等
        if (blocks.stream().allMatch(pos -> pos.m_123341_() == first.m_123341_())) {
            plane = "X";
        } else if (blocks.stream().allMatch(pos -> pos.m_123342_() == first.m_123342_())) {
            plane = "Y";
        } else if (blocks.stream().allMatch(pos -> pos.m_123343_() == first.m_123343_())) {
            plane = "Z";
        } else {
            return new BlockPos[2]; // 不在同一平面
        }

        // 获取固定坐标值和可变坐标范围
        if (plane.equals("X")) fixedValue = first.m_123341_();
        else if (plane.equals("Y")) fixedValue = first.m_123342_();
        else fixedValue = first.m_123343_();

        // 确定需要压缩的两个坐标轴
        ToIntFunction<BlockPos> dimA, dimB;
        if (plane.equals("X")) {
            dimA = BlockPos::m_123342_; // y
            dimB = BlockPos::m_123343_; // z
        } else if (plane.equals("Y")) {
            dimA = BlockPos::m_123341_; // x
            dimB = BlockPos::m_123343_; // z
        } else {
            dimA = BlockPos::m_123341_; // x
            dimB = BlockPos::m_123342_; // y
        }

        // 2. 压缩坐标到小尺寸网格
        int minA = blocks.stream().mapToInt(dimA).min().orElse(0);
        int maxA = blocks.stream().mapToInt(dimA).max().orElse(0);
        int minB = blocks.stream().mapToInt(dimB).min().orElse(0);
        int maxB = blocks.stream().mapToInt(dimB).max().orElse(0);

        // 压缩后的网格尺寸
        int gridWidth = maxA - minA + 1;
        int gridHeight = maxB - minB + 1;

        // 创建小尺寸网格
        boolean[][] grid = new boolean[gridHeight][gridWidth];
        for (BlockPos pos : blocks) {
            int x = dimA.applyAsInt(pos) - minA;
            int y = dimB.applyAsInt(pos) - minB;
            grid[y][x] = true;
        }

        // 3. 使用单调栈寻找最大矩形
        int[] heights = new int[gridWidth];
        int maxArea = 0;
        int x1 = 0, y1 = 0, x2 = 0, y2 = 0;
        BlockPos[] out=null;

        for (int y = 0; y < gridHeight; y++) {
            // 更新当前行的高度数组
            for (int x = 0; x < gridWidth; x++) {
                heights[x] = grid[y][x] ? heights[x] + 1 : 0;
            }

            // 单调栈寻找当前直方图的最大矩形
            Stack<Integer> stack = new Stack<>();
            // The stack holds columns in non-decreasing height order. The extra pass at x ==
            // gridWidth uses height 0, which pops every remaining column.
            for (int x = 0; x <= gridWidth; x++) {
                int currentHeight = (x == gridWidth) ? 0 : heights[x];

                while (!stack.isEmpty() && currentHeight < heights[stack.peek()]) {
                    int h = heights[stack.pop()];
                    // A popped bar spans from just after the column below it on the stack up to
                    // x-1, because every column in between was at least as tall.
                    int leftBoundary = stack.isEmpty() ? 0 : stack.peek() + 1;
                    int rightBoundary = x - 1;
                    int area = h * (rightBoundary - leftBoundary + 1);

                    // Only a strictly larger area replaces the best, so among ties the first one
                    // found wins. For rows 110 then 111, row 1 has heights 2,2,1. At x=2, popping
                    // column 0 gives h=2 over columns 0..1, an area of 4, which beats the later
                    // full-width strip of area 3.
                    if (area > maxArea) {
                        maxArea = area;
                        x1 = leftBoundary;
                        x2 = rightBoundary;
                        y1 = y - h + 1;
                        y2 = y;
                        // 将小尺寸网格坐标转换回原始坐标
                        out=new BlockPos[] {
                                plane.equals("X") ? new BlockPos(fixedValue,minA+x1,minB+y1):(plane.equals("Y") ? new BlockPos(minA+x1,fixedValue,minB+y1):new BlockPos(minA+x1,minB+y1,fixedValue)),
                                plane.equals("X") ? new BlockPos(fixedValue,minA+x2,minB+y2):(plane.equals("Y") ? new BlockPos(minA+x2,fixedValue,minB+y2):new BlockPos(minA+x2,minB+y2,fixedValue))
                        };
                    }
                }

                stack.push(x);
            }
        }

        // out is never null here, because any filled cell produces an area of at least 1, which
        // exceeds the starting 0.
        return out;
    }

}
