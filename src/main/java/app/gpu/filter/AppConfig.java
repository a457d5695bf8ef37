/*
 * Applies a 3D colour lookup table to an input texture: the main image goes to texture unit 0, a
 * GL_TEXTURE_3D LUT to unit 1, and intensity is sent as uIntensity. setLutData copies raw RGB
 * bytes into a direct buffer, derives the cube size and raises needsUpload. The next draw uploads
 * that buffer once into whichever 3D texture is bound, then clears the flag. setup creates the LUT
 * texture id, and draw does nothing while isReady reports false.
 */
package app.gpu.filter;

import android.opengl.GLES31;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.gpu.util.TextureUtils;

// 3D LUT 滤镜
public class AppConfig extends LayerFactory {

    public String imagePath = AppConfig.class.getSimpleName();
    public String hasCategory = "LUT3D";

    public int intensityLocation;
    public int lutTextureId;
    public int lutSize;
    public ByteBuffer lutBuffer;
    public byte[] lutData;
    public float intensity;
    /**
     * Starts true, so the first draw uploads even if setLutData was never called, using the
     * default size of 8.
     */
    public boolean needsUpload;

    public AppConfig() {
        intensity = 1.0f;
        intensityLocation = -1;
        lutSize = 8;
        lutTextureId = -1;
        needsUpload = true;
    }

    @Override
    public void initLocations() {
        setTexture0Location(getUniformLocation("uTexture0"));
        setTexture1Location(getUniformLocation("uTexture1"));
        intensityLocation = getUniformLocation("uIntensity");
    }

    @Override
    public void initAttributes() {
        super.initAttributes();
        // The base attribute setup runs first, then the texture coordinate slot is repointed to
        // aTextureCoord1, which this shader uses.
        setTextureCoordLocation(getAttribLocation("aTextureCoord1"));
    }

    @Override
    public String getTag() {
        return imagePath;
    }

    @Override
    public String getCategory() {
        return hasCategory;
    }

    @Override
    public void draw(int[] inputTexID, int dataTile, int width) {
        if (!isReady()) return;
        // A positive dataTile is taken as a framebuffer id to render into; zero or less leaves the
        // current framebuffer bound.
        if (dataTile > 0) {
            GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, dataTile);
        }

        // 使用着色器程序
        GLES31.glUseProgram(getProgram());
        logStep(getLogTag() + getTag() + getLabel() + "16");

        // 设置混合模式
        GLES31.glEnable(GLES31.GL_BLEND);
        logStep(getLogTag() + getTag() + getLabel() + "28");
        // Source colour is added unscaled and the destination is weighted by one minus source
        // alpha, the blend used for premultiplied-alpha output.
        GLES31.glBlendFunc(GLES31.GL_ONE, GLES31.GL_ONE_MINUS_SRC_ALPHA);
        logStep(getLogTag() + getTag() + getLabel() + "30");

        // 绑定主贴图到纹理单元0
        GLES31.glActiveTexture(GLES31.GL_TEXTURE0);
        logStep(getLogTag() + getTag() + getLabel() + "200");
        GLES31.glBindTexture(GLES31.GL_TEXTURE_2D,
                inputTexID[0] > 0 ? inputTexID[0] : getDefaultTexture());
        logStep(getLogTag() + getTag() + getLabel() + "201");
        bindTextureUnit(getUniformLocation("uTexture0"), 0, 202);

        // 绑定LUT贴图到纹理单元1
        GLES31.glActiveTexture(GLES31.GL_TEXTURE1);
        logStep(getLogTag() + getTag() + getLabel() + "200");
        // A second input id overrides the LUT texture created in setup; without it the filter's
        // own texture is used.
        int lutTexId = (inputTexID.length >= 2) ? inputTexID[1] : getLutTextureId();

        // 使用LUT贴图
        GLES31.glBindTexture(GLES31.GL_TEXTURE_3D, lutTexId);
        logStep(getLogTag() + getTag() + getLabel() + "201");
        bindTextureUnit(getUniformLocation("uTexture1"), 1, 202);

        // 如果有LUT数据或新的buffer，确保它被上传到GPU
        uploadLut(lutTexId);

        // 设置加载完成标志
        setUniformIntFlag(getUniformLocation("uLoadFinished"), 1);

        // 设置其他可能需要的uniform值
        setUniformIntFlag(getUniformLocation("uStatus"), 0);

        // 应用Uniforms
        applyUniforms();

        // 启用顶点属性
        checkGlStatus(true, getPositionLocation(),
                getPositionStride(), "36");
        checkGlStatus(true, getTexCoordLocation(),
                getTexCoordStride(), "380");

        // 绘制图形
        GLES31.glDrawElements(GLES31.GL_TRIANGLES, 6,
                GLES31.GL_UNSIGNED_SHORT, getIndexBuffer());
        logStep(getLogTag() + getTag() + getLabel() + "39");

        // 禁用顶点属性
        GLES31.glDisableVertexAttribArray(getPositionLocation());
        logStep(getLogTag() + getTag() + getLabel() + "50");
        GLES31.glDisableVertexAttribArray(getTexCoordLocation());
        logStep(getLogTag() + getTag() + getLabel() + "51");

        // 清理
        GLES31.glDisable(GLES31.GL_BLEND);
        logStep(getLogTag() + getTag() + getLabel() + "55");
        GLES31.glBindTexture(GLES31.GL_TEXTURE_2D, 0);
        logStep(getLogTag() + getTag() + getLabel() + "60");
        GLES31.glUseProgram(0);
        logStep(getLogTag() + getTag() + getLabel() + "65");

        if (dataTile > 0) {
            GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, 0);
        }
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();
        setUniformFloat(intensityLocation, intensity);
    }

    public void setTexture1Location(int textureLocation) {

    }

    @Override
    public void setTextureCoordLocation(int textureLocation) {
        super.setTextureCoordLocation(textureLocation);
    }

    @Override
    public void setup() {
        super.setup();
        // A negative id, as set by the constructor, means no LUT texture exists yet; later setup
        // calls keep the existing one.
        if (getLutTextureId() < 0) {
            setLutTextureId(TextureUtils.instance.generateTexture());
            if (isDebug()) {
                Log.d(getLogTag(),
                        getLogTag() + " " + getTag() + "  + " + getLabel() + " initTexture mTexID1: "
                                + getLutTextureId());
            }
        }
    }

    public void setLutData(byte[] lutData) {

        this.lutData = lutData;
        // Null is stored but the method returns before touching size, buffer or the upload flag,
        // so the previous upload state stays as it was.
        if (this.lutData == null) return;

        // 计算LUT大小 (假设标准的3D LUT数据格式: size*size*size*3)
        int dataLength = lutData.length;

        // Each texel is three bytes, so the byte count over 3 is size cubed: 32·32·32·3 = 98304
        // bytes gives 32768 and a size of 32; the int cast drops any fraction.
        int size = (int) Math.cbrt(dataLength / 3);
        setLutSize(size);

        // 分配direct ByteBuffer
        setLutBuffer(ByteBuffer.allocateDirect(dataLength).order(ByteOrder.nativeOrder()));
        if (getLutBuffer() != null) {
            getLutBuffer().put(this.lutData);
        }
        if (getLutBuffer() != null) {
            // After the put the position sits at the end of the buffer, so it is reset to 0 for
            // the upload to read from the first byte.
            getLutBuffer().position(0);
        }

        // 标记需要在下一帧上传
        setNeedsUpload(true);
    }

    @Override
    public void uploadLut(int textureId) {
        // Uploads only when flagged, then clears the flag, so each setLutData reaches the GPU
        // once, into the texture bound at that moment; a different texture id used later gets no
        // data from here.
        if (isNeedsUpload()) {
            // 上传纹理数据
            GLES31.glPixelStorei(GLES31.GL_UNPACK_ALIGNMENT, 1);
            GLES31.glTexImage3D(GLES31.GL_TEXTURE_3D, 0, GLES31.GL_RGB,
                    getLutSize(), getLutSize(), getLutSize(),
                    0, GLES31.GL_RGB, GLES31.GL_UNSIGNED_BYTE,
                    getLutBuffer());
            GLES31.glPixelStorei(GLES31.GL_UNPACK_ALIGNMENT, 4);
            // 重置上传标志
            setNeedsUpload(false);
        }
    }

    @Override
    public void releaseTextures() {
        super.releaseTextures();
    }

    public final void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setLutBuffer(ByteBuffer lutBuffer) {
        this.lutBuffer = lutBuffer;
    }

    public ByteBuffer getLutBuffer() {
        return lutBuffer;
    }

    public void setLutTextureId(int lutTextureId) {
        this.lutTextureId = lutTextureId;
    }

    public int getLutTextureId() {
        return lutTextureId;
    }

    public void setLutSize(int lutSize) {
        this.lutSize = lutSize;
    }

    public int getLutSize() {
        return lutSize;
    }

    public void setNeedsUpload(boolean needsUpload) {
        this.needsUpload = needsUpload;
    }

    public boolean isNeedsUpload() {
        return needsUpload;
    }
}
