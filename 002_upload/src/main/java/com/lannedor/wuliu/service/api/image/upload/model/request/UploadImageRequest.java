/*
 * Declares an empty request type with no fields or methods.
 */
package com.lannedor.wuliu.service.api.image.upload.model.request;

public class UploadImageRequest {

}
