package app.gl.render

import java.nio.FloatBuffer
import java.nio.ShortBuffer
import app.gl.model.ArrayUtils
import app.gl.model.BufferHolder
import app.gl.model.Face
import app.gl.model.Vertex

/**
 * Get vertexes, indexes and uvs in raw data.
 * @constructor
 * @param vertices Original vertex data
 * @param uvs Original UV coordinate data
 * @param indices Vertex index data
 */
class StringLookup(vertices: Array<Vertex>, uvs: Array<Vertex>, indices: Array<Face>) {
    val indices: Array<Face>
    private val originalVertices: Array<Vertex>
    private var vertexList: Array<Vertex>
    private val originalUvs: Array<Vertex>
    private var uvList: Array<Vertex>

    /**
     * @param parameter Source of the vertex, UV and index data
     */
    constructor(parameter: Analytics) : this(
        parameter.vertices,
        parameter.uvs,
        parameter.indices)

    /**
     * Holder applied to the original vertices to build the vertex list.
     *
     * @see BufferHolder
     *
     * Setting it regenerates the vertex list and drops the cached vertex buffer.
     */
    var vertexHolder: BufferHolder = BufferHolder.Default
        set(value) {
            field = value
            // This reads the backing field, so the assignment above must come first or the old
            // holder would be applied.
            vertexList = ArrayUtils.convert(originalVertices, vertexHolder).toTypedArray()
            goodsList = null
        }

    /**
     * Holder applied to the original UV coordinates to build the UV list.
     *
     * @see BufferHolder
     *
     * Setting it regenerates the UV list and drops the cached UV buffer.
     */
    var pollCount: BufferHolder = BufferHolder.Default
        set(value) {
            field = value
            // This reads the backing field, so the assignment above must come first or the old
            // holder would be applied.
            uvList = ArrayUtils.convert(originalUvs, pollCount).toTypedArray()
            isPermanent = null
        }

    /**
     * A null buffer is rebuilt on the next access. The index buffer is never reset because the
     * faces never change.
     */
    private var goodsList: FloatBuffer? = null
    private var onComplete: ShortBuffer? = null
    private var isPermanent: FloatBuffer? = null

    init {
        this.indices = indices
        this.originalVertices = vertices
        // The default holder is not applied here because initializers skip the setter, so the
        // lists start as the original arrays until a holder is assigned.
        vertexList = vertices
        this.originalUvs = uvs
        uvList = uvs
    }

    override fun toString(): String {
        var vertexText = ""
        for (vertex in vertexList) vertexText += "$vertex\n"
        var uvText = ""
        for (uv in uvList) uvText += "$uv\n"
        var face0Text = ""
        for (x in indices) face0Text += "$x\n"
        return vertexText + uvText + face0Text
    }

    val vertexBuffer: FloatBuffer
        get() {
            val buffer = goodsList ?: createVertexBuffer()
            goodsList = buffer
            return buffer
        }
    private fun createVertexBuffer(): FloatBuffer {
        val vertices = FloatArray(vertexList.size * 3)
        vertexList.forEachIndexed { i, vertex ->
            vertices[i * 3] = vertex.x
            vertices[i * 3 + 1] = vertex.y
            // The third component is always written as 1 rather than taken from the vertex, so
            // every vertex is laid out as x, y, 1.
            vertices[i * 3 + 2] = 1f
        }
        return BufferUtils.createFloatBuffer(vertices)
    }

    val indexBuffer: ShortBuffer
        get() {
            val buffer = onComplete ?: createIndexBuffer()
            onComplete = buffer
            return buffer
        }
    private fun createIndexBuffer(): ShortBuffer {
        // Each face adds three shorts, so vertex ids must fit in the Short range.
        val vertexIndex = ShortArray(indices.size * 3)
        indices.forEachIndexed { i, vertexId ->
            vertexIndex[i * 3] = vertexId.x
            vertexIndex[i * 3 + 1] = vertexId.y
            vertexIndex[i * 3 + 2] = vertexId.z
        }
        return BufferUtils.createShortBuffer(vertexIndex)
    }

    val uvBuffer: FloatBuffer
        get() {
            val buffer = isPermanent ?: createUvBuffer()
            isPermanent = buffer
            return buffer
        }
    private fun createUvBuffer(): FloatBuffer {
        val uvs = FloatArray(uvList.size * 2)
        uvList.forEachIndexed { i, vertex ->
            uvs[i * 2] = vertex.x
            uvs[i * 2 + 1] = vertex.y
        }
        return BufferUtils.createFloatBuffer(uvs)
    }

    /**
     * This gives the size in bytes and builds the buffer if needed. For example, 4 vertices make
     * 12 floats, which is 48 bytes.
     */
    val vertexBufferSize get() = vertexBuffer.capacity() * Float.SIZE_BYTES
    val uvBufferSize get() = uvBuffer.capacity() * Float.SIZE_BYTES
    val indexBufferSize get() = indexBuffer.capacity() * Short.SIZE_BYTES
}
